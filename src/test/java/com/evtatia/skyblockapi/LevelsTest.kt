/*
 * Checks XP and levels through /addxp and /removexp, run by Steve with both experience
 * permissions. Also checks the XP and money paid for mob kills, and the ores that cobblestone
 * becomes at higher levels. The player, the admin and other players are each told of a level
 * change in their own language, with one message and one event for each level crossed.
 */
package com.evtatia.skyblockapi

import com.evtatia.skyblockapi.api.levels.LevelUpEvent
import com.evtatia.skyblockapi.api.xp.UserLoseXpEvent
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class LevelsTest : ServerTest() {
    /**
     * Spread into run calls so that Steve may use both /addxp and /removexp.
     */
    private val admin = arrayOf("perm Steve hyperiol.experience.add", "perm Steve hyperiol.experience.remove")

    @Test
    fun `addxp gives XP and tells each level gained to the player and to everyone else`() {
        val out = run("join Steve", "join Alex", "join Ola pl_pl", *admin, "Steve /addxp Alex 600")
        // 600 XP passes the thresholds 100 and 600, so Alex gets one message for level 2 and then
        // one for level 3.
        assertEquals(listOf("Administrator Steve gave you 600 XP.", "Level up! You are now level 2.", "Level up! You are now level 3."), out.of("Alex").takeLast(3))
        assertEquals(listOf("Gave 600 XP to Alex.", "Alex reached level 2!", "Alex reached level 3!"), out.of("Steve").takeLast(3))
        // Ola, whose locale is pl_pl, gets the same announcement in Polish.
        assertEquals("Gracz Alex osiągnął poziom 3!", out.of("Ola").last())
        assertEquals(listOf(2, 3), events.filterIsInstance<LevelUpEvent>().map { it.level.level })
        // XP is kept as a running total (600) and is not reset when a level is gained.
        assertEquals(600 to 3, user("Alex").let { it.xp to it.level })
    }

    @Test
    fun `addxp refuses a wrong argument count, an unknown or offline player and an amount that is not a whole number`() {
        run("join Steve", "join Bob", "quit Bob", *admin)
        // Bob joined and then quit, so he exists but is offline, which gets its own refusal. 1.5
        // is refused because XP must be a whole number.
        assertEquals(listOf("Wrong number of arguments!", "Player Nobody does not exist! Usage: /addxp <player> <amount>", "Player Bob is offline!", "Incorrect amount or number! (1.5)"),
            run("Steve /addxp Steve", "Steve /addxp Nobody 1", "Steve /addxp Bob 1", "Steve /addxp Steve 1.5").of("Steve"))
    }

    @Test
    fun `removexp takes XP, lowers the level across every threshold crossed, and refuses more than the player has`() {
        run("join Steve", "join Alex", *admin, "Steve /addxp Alex 5000")
        // 5001 is one more than Alex holds, so it is refused and changes nothing. Removing 4500
        // then leaves 500 XP, which is at least 100 but below 600, so level 4 falls to 2 with one
        // message per level.
        val out = run("Steve /removexp Alex 5001", "Steve /removexp Alex 4500")
        assertEquals(listOf("Player Alex has only 5000 XP. You cannot remove more than that.", "Removed 4500 XP from Alex (they had 5000 XP).",
            "The level of Alex has dropped to 4.", "The level of Alex has dropped to 3.", "The level of Alex has dropped to 2."), out.of("Steve"))
        assertEquals(listOf("Administrator Steve removed 4500 XP from you (you had 5000 XP).", "Your level has dropped to 4.", "Your level has dropped to 3.", "Your level has dropped to 2."), out.of("Alex"))
        assertEquals(500 to 2, user("Alex").let { it.xp to it.level })
        // Only the accepted removal fires UserLoseXpEvent, and it carries the amount removed, not
        // the XP left.
        assertEquals(4500, events.filterIsInstance<UserLoseXpEvent>().single().xp)
    }

    @Test
    fun `removexp refuses a wrong argument count, an unknown player and a bad amount`() {
        run("join Steve", *admin)
        assertEquals(listOf("Wrong number of arguments!", "Player Nobody does not exist! Usage: /removexp <player> <amount>", "Incorrect amount or number! (q)"),
            run("Steve /removexp Steve", "Steve /removexp Nobody 1", "Steve /removexp Steve q").of("Steve"))
    }

    @Test
    fun `a level is reached once XP reaches its threshold, and lost below it`() {
        // 99 XP is one short of the 100 threshold. The 100th point gives level 2, and removing it
        // brings back level 1.
        run("join Steve", *admin, "Steve /addxp Steve 99")
        assertEquals(1, user("Steve").level)
        run("Steve /addxp Steve 1")
        assertEquals(2, user("Steve").level)
        run("Steve /removexp Steve 1")
        assertEquals(1, user("Steve").level)
    }

    @Test
    fun `a mob kill pays XP and money by mob type on the action bar, and a villager pays nothing`() {
        val out = run("join Steve", "kill Steve ZOMBIE", "kill Steve SKELETON", "kill Steve VILLAGER")
        // A zombie pays 8 XP and $7.00 and a skeleton pays 7 and $6.50; the villager shows no
        // line. The totals are 15 XP and 13.5.
        assertEquals(listOf("Steve [action bar]: +8 XP | +\$7.00", "Steve [action bar]: +7 XP | +\$6.50"), out.filter { "[action bar]" in it })
        assertEquals(15 to 13.5, user("Steve").let { it.xp to it.money })
    }

    @Test
    fun `cobblestone stays below level 10, then becomes ore, of more kinds as the level rises`() {
        // Runs the cobble script n times and returns the set of distinct materials reported for
        // Steve.
        fun forms(n: Int) = run(*Array(n) { "cobble Steve" }).map { it.removePrefix("Steve [cobble]: ") }.toSet()
        // 46899 XP leaves Steve at level 9, just below the level-10 threshold.
        run("join Steve", *admin, "Steve /addxp Steve 46899")
        assertEquals(9, user("Steve").level)
        assertEquals(setOf("COBBLESTONE"), forms(100))
        // Two more XP reach level 10, where coal ore is the only thing that may appear besides
        // cobblestone.
        run("Steve /addxp Steve 2")
        assertTrue(forms(300).all { it == "COBBLESTONE" || it == "COAL_ORE" })
        // 700000 more XP gives level 25. Drawing 400 blocks makes it very likely that cobblestone
        // and at least two ore kinds all show up.
        run("Steve /addxp Steve 700000")
        assertEquals(25, user("Steve").level)
        val kinds = forms(400)
        assertTrue("COBBLESTONE" in kinds && kinds.count { it.endsWith("_ORE") } >= 2, "$kinds")
    }
}
