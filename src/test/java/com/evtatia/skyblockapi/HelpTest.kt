/*
 * Checks /help and its Polish alias /pomoc: the list of categories with hover and click actions,
 * the command page for each category, refusal of an unknown category and tab completion. Results
 * are read from the lines the test server records for each player.
 */
package com.evtatia.skyblockapi

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class HelpTest : ServerTest() {
    /**
     * The order matters, because both the displayed list and the tab-completed list are compared
     * to it in this sequence.
     */
    private val categories = listOf("island", "login", "shop", "profile", "quests", "portals", "server", "events", "levels")

    @Test
    fun `help shows nine categories, each a clickable suggestion, and tab offers them`() {
        val out = run("join Steve", "Steve /help").of("Steve")
        assertTrue("Choose one of 9 categories (click one to open it):" in out)
        val shown = out.filter { it.startsWith("/help ") }
        // Takes the second word of each "/help X" line, so the categories must be printed in list
        // order.
        assertEquals(categories, shown.map { it.split(" ")[1] })
        assertEquals("/help island - Your island, members and warps [hover: Click to use /help island] [click: run_command /help island]", shown[0])
        assertEquals("Steve [tab]: $categories", run("tab Steve /help ").single())
    }

    @Test
    fun `a category page lists its commands, or none for shop and levels, and an unknown category is refused`() {
        // "SHOP" in capitals still opens the shop page, so category names match in any case.
        val out = run("join Steve", "Steve /help server", "Steve /help SHOP", "Steve /help levels", "Steve /help nope").of("Steve")
        assertTrue(out.containsAll(listOf("Help: server", "Available commands:", " - /najbogatsi [page] - Show the richest players on the server.",
            " - /pay <player> <amount> - Send money to an online player.", "Help: shop", "Help: levels")))
        // Shop and levels are the two pages here that print the empty notice.
        assertEquals(2, out.count { it == "There are no commands to show in this category." })
        assertEquals("This category does not exist! Type /help to see all categories.", out.last())
    }

    @Test
    fun `pomoc names the categories in Polish and takes them typed in Polish or English`() {
        // Both Polish names and the English "shop" are accepted, and "shop" opens the Polish page
        // "Pomoc: sklep".
        val out = run("join Ola pl_pl", "Ola /pomoc", "Ola /pomoc wyspa", "Ola /pomoc shop", "Ola /pomoc nic").of("Ola")
        assertTrue(out.containsAll(listOf("/pomoc wyspa - Twoja wyspa, członkowie i warpy [hover: Kliknij, aby użyć /pomoc wyspa] [click: run_command /pomoc wyspa]",
            "Pomoc: wyspa", " - /is coop <gracz> - Dodaj lub usuń współpracownika na swojej wyspie.", "Pomoc: sklep")))
        assertEquals("Taka kategoria nie istnieje! Wpisz /pomoc, aby zobaczyć wszystkie kategorie.", out.last())
        assertEquals("Ola [tab]: [wyspa, logowanie, sklep, profil, zadania, portale, serwer, wydarzenia, poziomy]", run("tab Ola /pomoc ").single())
    }
}
