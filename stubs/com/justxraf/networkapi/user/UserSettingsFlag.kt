// Stand-in for NetworkAPI's network-wide user settings flags.
package com.justxraf.networkapi.user

enum class UserSettingsFlag {
    ALLOW_SOUNDS, ALLOW_TELEPORT_REQUESTS, ALLOW_PRIVATE_MESSAGES
}
