// Stand-in for NetworkAPI's NetworkUser: a known player and their network settings, each on unless set off.
package com.justxraf.networkapi.user

import java.util.UUID
import org.bukkit.Bukkit

class NetworkUser(val uniqueId: UUID) {
    private val flags = mutableMapOf<UserSettingsFlag, Boolean>()

    val name: String get() = Bukkit.getOfflinePlayer(uniqueId).name

    val isOnline: Boolean get() = Bukkit.getOfflinePlayer(uniqueId).isOnline

    fun getFlagBoolean(flag: UserSettingsFlag): Boolean = flags[flag] ?: true
}
