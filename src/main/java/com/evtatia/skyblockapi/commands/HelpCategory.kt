/*
 * Defines the help topics, each holding translation keys for a multi-line description and a
 * one-line summary, plus a position number. HelpCommand matches a command argument against these
 * entry names, lists the summaries in its overview, and prints a category's description lines when
 * that topic is asked for.
 */
package com.evtatia.skyblockapi.commands

enum class HelpCategory(
    val description: List<String>,
    val shortDescription: String,
    val pos: Int
) {
    ISLAND(
        listOf("island.description", "island.description.two"),
        "island.short.description",
        1
    ),
    LOGIN(
        listOf("login.description"),
        "login.short.description",
        2
    ),
    SHOP(
        listOf("shop.description","shop.description.two","shop.description.three","shop.description.four"),
        "shop.short.description",
        3
    ),
    PROFILE(
        listOf("profile.description"),
        "profile.short.description",
        4
    ),
    QUESTS(
        listOf("quest.description", "quest.description.two", "quest.description.three", "quest.description.four", "quest.description.five"),
        "quest.short.description",
        5
    ),
    PORTALS(
        listOf("portal.description", "portal.description.two", "portal.description.three"),
        "portal.short.description",
        6
    ),
    SERVER(
        listOf("server.description"),
        "server.short.description",
        7
    ),
    EVENTS(
        listOf("events.description", "events.description.two", "events.description.three"),
        "events.short.description",
        8
    ),
    LEVELS(
        listOf("levels.description", "levels.description.two", "levels.description.three"),
        "levels.short.description",
        9
    )
}
