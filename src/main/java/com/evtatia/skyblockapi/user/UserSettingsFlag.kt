/*
 * Lists per-user settings toggles; each constant carries a dotted key and a single-entry
 * description list whose key is that key with ".lore" appended.
 */
package com.evtatia.skyblockapi.user

/**
 * For every constant, description holds exactly one entry, and named differs from the constant
 * name.
 */
enum class UserSettingsFlag(val named: String, val description: List<String>) {
    SHARE_LEVEL_DATA("share.level.data", listOf("share.level.data.lore")),
    SHARE_QUESTS_DATA("share.quests.data", listOf("share.quests.data.lore")),
    SHARE_BALANCE("share.balance", listOf("share.balance.lore")),
    ALLOW_MEMBER_INVITES("allow.member.invites", listOf("allow.member.invites.lore")),
    ALLOW_COOP_INVITES("allow.coop.invites", listOf("allow.coop.invites.lore")),
    ALLOW_VISIT_INVITES("allow.visit.invites", listOf("allow.visit.invites.lore")),
    DEATH_MESSAGE("death.message", listOf("death.message.lore")),
    VISIT_MESSAGE("visit.message", listOf("visit.message.lore")),
    MEMBER_JOIN_MESSAGE("member.join.message", listOf("member.join.message.lore")),
    ALLOW_EVENT_NOTIFICATIONS("allow.event.notifications", listOf("allow.event.notifications.lore"));
}
