/*
 * Three kinds an invitation can be, held in each Invite's type.
 */
package com.evtatia.skyblockapi.invitations

enum class Type {
    MEMBER, COOP, VISIT
}
