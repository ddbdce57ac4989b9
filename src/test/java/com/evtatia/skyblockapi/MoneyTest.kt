/*
 * Checks the money commands: /portfel and its aliases, /pay, the admin commands /addbal, /setbal
 * and /withdraw, and the /najbogatsi ranking with its aliases. setUp gives Steve only the
 * hyperiol.balance permissions a test asks for. Amounts are shown with two decimals, online
 * targets are told about admin changes, and refusals leave balances as they were.
 */
package com.evtatia.skyblockapi

import com.evtatia.skyblockapi.user.UserSettingsFlag
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class MoneyTest : ServerTest() {
    /** Steve and Alex join; Steve holds the given hyperiol.balance permissions. */
    private fun setUp(vararg perms: String) = run("join Steve", "join Alex", *perms.map { "perm Steve hyperiol.balance.$it" }.toTypedArray())

    @Test
    fun `portfel and its aliases show your balance and another player's, unless hidden`() {
        setUp("balance", "admin.add")
        run("Steve /addbal Alex 2.5")
        for (alias in listOf("portfel", "bal", "money", "balance", "kasa"))
            // Every alias prints the same two lines: Steve's own balance first, then Alex's 2.50.
            assertEquals(listOf("Your balance: \$0.00", "Balance of Alex: \$2.50"), run("Steve /$alias", "Steve /$alias Alex").of("Steve"))
        // Turning SHARE_BALANCE off hides Alex's balance from others. The separate node
        // hyperiol.admin.balance, outside the hyperiol.balance tree, still shows it.
        user("Alex").userSettings[UserSettingsFlag.SHARE_BALANCE] = false
        assertEquals("This player keeps their balance hidden.", run("Steve /bal Alex").of("Steve").single())
        assertEquals("Balance of Alex: \$2.50", run("perm Steve hyperiol.admin.balance", "Steve /bal Alex").of("Steve").single())
    }

    @Test
    fun `portfel refuses an unknown player and too many arguments`() {
        setUp("balance")
        // Two names are too many, because /portfel takes at most one player.
        assertEquals(listOf("Player Nobody does not exist! Usage: /portfel [player]", "Wrong number of arguments!"),
            run("Steve /bal Nobody", "Steve /bal Alex Steve").of("Steve"))
    }

    @Test
    fun `pay moves money to an online player and tells both`() {
        setUp("pay", "admin.add")
        // Steve gives himself 10 and pays 2.50, which leaves 7.5 for Steve and 2.5 for Alex.
        val out = run("Steve /addbal Steve 10", "Steve /pay Alex 2.5")
        assertEquals("You sent \$2.50 to Alex.", out.of("Steve").last())
        assertEquals("You received \$2.50 from Steve.", out.of("Alex").single())
        assertEquals(7.5 to 2.5, user("Steve").money to user("Alex").money)
    }

    @Test
    fun `pay refuses a wrong argument count, an unknown player, yourself, an offline player, a bad amount and too little money`() {
        setUp("pay", "admin.add")
        run("join Bob", "quit Bob", "Steve /addbal Steve 5")
        // Each message matches one command below, in order. "steve" in lower case is still the
        // sender. NaN, 0 and -1 are refused like text, so an amount must be a positive number.
        // Paying 6 with a balance of 5 is refused.
        assertEquals(listOf(
            "Wrong number of arguments!",
            "Player Nobody does not exist! Usage: /pay <player> <amount>",
            "You cannot pay yourself!",
            "Player Bob is offline!",
            "Incorrect amount or number! (abc)",
            "Incorrect amount or number! (NaN)",
            "Incorrect amount or number! (0)",
            "Incorrect amount or number! (-1)",
            "You do not have enough money! Amount: \$6.00, your balance: \$5.00"),
            run("Steve /pay Alex", "Steve /pay Nobody 1", "Steve /pay steve 1", "Steve /pay Bob 1", "Steve /pay Alex abc",
                "Steve /pay Alex NaN", "Steve /pay Alex 0", "Steve /pay Alex -1", "Steve /pay Alex 6").of("Steve"))
        // No refused command moved any money.
        assertEquals(5.0 to 0.0, user("Steve").money to user("Alex").money)
    }

    @Test
    fun `addbal adds money, telling the player when online`() {
        setUp("admin.add")
        run("join Bob", "quit Bob")
        // Bob joined and then quit, and he still receives the 3 while offline. Alex is online and
        // is told about each addition.
        val out = run("Steve /addbal Alex 10", "Steve /addbal Alex 0.5", "Steve /addbal Bob 3")
        assertEquals(listOf("Administrator Steve added \$10.00 to your account.", "Administrator Steve added \$0.50 to your account."), out.of("Alex"))
        assertEquals("Added \$3.00 to the account of Bob.", out.of("Steve").last())
        assertEquals(10.5 to 3.0, user("Alex").money to user("Bob").money)
    }

    @Test
    fun `addbal, setbal and withdraw refuse a wrong argument count, an unknown player and a bad amount`() {
        setUp("admin.add", "admin.set", "admin.withdraw")
        assertEquals(listOf(
            "Wrong number of arguments!", "Player Nobody does not exist! Usage: /addbal <player> <amount>", "Incorrect amount or number! (/addbal <player> <amount>)",
            "Wrong number of arguments!", "Player Nobody does not exist! Usage: /setbal <player> <amount>", "Incorrect amount or number! (x)",
            "Wrong number of arguments!", "Player Nobody does not exist! Usage: /withdraw <player> <amount>", "Incorrect amount or number! (x)"),
            run(*listOf("addbal", "setbal", "withdraw").flatMap { listOf("Steve /$it Alex", "Steve /$it Nobody 1", "Steve /$it Alex x") }.toTypedArray()).of("Steve"))
        // None of the refused admin commands changed Alex's balance.
        assertEquals(0.0, user("Alex").money)
    }

    @Test
    fun `setbal sets the balance, telling the player when online`() {
        setUp("admin.add", "admin.set")
        // setbal replaces the balance, so 9 followed by 3 leaves 3, not 12.
        val out = run("Steve /addbal Alex 9", "Steve /setbal Alex 3")
        assertEquals("The balance of Alex is now \$3.00.", out.of("Steve").last())
        assertEquals("Administrator Steve set your balance to \$3.00.", out.of("Alex").last())
        assertEquals(3.0, user("Alex").money)
    }

    @Test
    fun `withdraw takes money, and is refused when the player has less`() {
        setUp("admin.set", "admin.withdraw")
        val out = run("Steve /setbal Alex 3", "Steve /withdraw Alex 3.01", "Steve /withdraw Alex 3")
        // drop(1) skips the setbal confirmation. 3.01 is one cent above the balance and is
        // refused, while exactly 3 is allowed and empties the account.
        assertEquals(listOf("Player Alex does not have \$3.01! Their balance: \$3.00", "Took \$3.00 from the account of Alex."), out.of("Steve").drop(1))
        assertEquals("Administrator Steve took \$3.00 from your account.", out.of("Alex").last())
        assertEquals(0.0, user("Alex").money)
    }

    @Test
    fun `najbogatsi ranks the richest from the database, refreshed 20 ticks after start`() {
        setUp("top", "admin.set")
        run("join Bob", "Steve /setbal Alex 50", "Steve /setbal Steve 5")
        // The ranking is built from the database 20 ticks after start, so before that it is empty.
        assertEquals("The ranking is empty. Try again later.", run("Steve /najbogatsi").of("Steve").single())
        val lines = run("tick 19", "tick 1", "Steve /baltop").of("Steve")
        // subList(1, 7) skips the first line. Bob has no money and still appears last at $0.00.
        assertEquals(listOf("The richest players on SkyBlock", "(Page 1/1)", " 1. Alex (\$50.00).", " 2. Steve (\$5.00).", " 3. Bob (\$0.00).", ""), lines.subList(1, 7))
        // The line two from the end counts the players in the ranking.
        assertEquals("Players in the ranking (top 1000): 3", lines[lines.size - 2])
        // /balancetop prints the same body as /baltop.
        assertEquals(lines.subList(1, 7), run("Steve /balancetop").of("Steve").subList(1, 7))
    }

    @Test
    fun `najbogatsi shows pages of ten with your place and hidden balances, and refuses a page out of range or not a number`() {
        setUp("top", "admin.set")
        val names = (1..11).map { "P$it" }
        run(*names.map { "join $it" }.toTypedArray())
        // P1 to P11 get 100 - i, so 100 down to 90, Steve gets 1 and Alex keeps 0. Thirteen
        // players fill two pages of ten.
        run(*names.mapIndexed { i, n -> "Steve /setbal $n ${100 - i}" }.toTypedArray(), "Steve /setbal Steve 1")
        // P2 keeps its place in the ranking but shows (hidden) instead of an amount.
        user("P2").userSettings[UserSettingsFlag.SHARE_BALANCE] = false
        run("tick 19", "tick 1")
        val first = run("Steve /baltop").of("Steve")
        assertEquals(listOf("(Page 1/2)", " 1. P1 (\$100.00).", " 2. P2 (hidden)."), first.subList(2, 5))
        // Entries start at index 3, after two header lines and the page line, so index 12 holds
        // the tenth entry.
        assertEquals(" 10. P10 (\$91.00).", first[12])
        // Only the text before the first colon is compared, so the time after "Last updated" is
        // ignored.
        assertEquals(listOf("(Page 2/2)", " 11. P11 (\$90.00).", " 12. Steve (\$1.00).", " 13. Alex (\$0.00).", "", "Last updated"),
            run("Steve /baltop 2").of("Steve").subList(2, 8).map { it.substringBefore(":") })
        // Pages 3 and 0 are out of range. A page that is not a number, or a page with an extra
        // argument, is refused with the usage text.
        assertEquals(listOf("There is no such page! Usage: /najbogatsi [page]", "There is no such page! Usage: /najbogatsi [page]", "Incorrect amount or number! (/najbogatsi [page])",
            "Incorrect amount or number! (/najbogatsi [page])"), run("Steve /baltop 3", "Steve /baltop 0", "Steve /baltop x", "Steve /baltop x 2").of("Steve"))
        // After the tenth entry come a blank line and Steve's own place, 12th with 1.00.
        assertEquals(listOf("", "Your place: 12"), first.subList(13, 15))
    }
}
