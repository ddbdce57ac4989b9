/*
 * Follows a player through the user cache and the database: the first join, the return after a
 * restart, the flush every 200 ticks of money, XP and level, removal from the cache after going
 * offline, and manual removal with /logoutuser. At each step the test checks the event the step
 * fires.
 */
package com.evtatia.skyblockapi

import com.evtatia.skyblockapi.api.*
import com.evtatia.skyblockapi.user.UserManager
import com.mongodb.client.model.Filters
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class PlayersTest : ServerTest() {
    @Test
    fun `a new player is welcomed and registered, welcomed back after a flush and a restart, and stamped on quit`() {
        val first = run("join Steve").of("Steve")
        assertEquals("Welcome to SkyBlock, Steve!", first[0])
        assertEquals("Steve", events.filterIsInstance<UserRegisterEvent>().single().user.name)
        // Ticking 200 flushes the new user, so after restart() the join is treated as a return.
        run("tick 200")
        restart()
        assertEquals(listOf("Welcome back, Steve!", "Type /help to see what you can do."), run("join Steve").of("Steve").take(2))
        assertEquals("Steve", events.filterIsInstance<UserLoginEvent>().single().user.name)
        // Taking the time before the quit lets the test check lastSeen without knowing the exact
        // moment.
        val before = System.currentTimeMillis()
        run("quit Steve")
        assertTrue(events.filterIsInstance<UserLogoutEvent>().single().user.lastSeen >= before)
        // The Discord invite is checked by its prefix only.
        assertTrue(first.any { it.startsWith("Click here to join our Discord!") }, "$first")
    }

    @Test
    fun `money, XP and level are flushed to the database every 200 ticks and come back after a restart`() {
        run("join Steve", "perm Steve hyperiol.balance.admin.add", "perm Steve hyperiol.experience.add", "Steve /addbal Steve 5", "Steve /addxp Steve 700")
        run("tick 200")
        assertTrue(events.any { it is UserDatabaseUpdateEvent })
        // Reads the raw user document to see that 5.0 was stored before any restart.
        assertEquals(5.0, SkyblockAPI.instance.database.userCollection.find(Filters.eq("name", "Steve")).first()!!["money"])
        restart()
        assertEquals("Your balance: \$5.00", run("join Steve", "perm Steve hyperiol.balance.balance", "Steve /bal").of("Steve").last())
        // The 700 XP saved before the restart gives level 3 again.
        assertEquals(700 to 3, user("Steve").let { it.xp to it.level })
    }

    @Test
    fun `a user is found by name in any case, and leaves the cache five minutes after going offline`() {
        run("join Steve", "join Alex", "perm Steve hyperiol.balance.admin.add", "perm Steve hyperiol.balance.balance", "Steve /addbal Alex 4")
        assertEquals("Balance of Alex: \$4.00", run("Steve /bal aLEX").of("Steve").single())
        run("tick 200", "quit Alex")
        val alex = user("Alex")
        // Moving lastCache back 290 s leaves Alex 10 s short of five minutes, so the next flush
        // keeps him.
        alex.lastCache -= 290_000
        run("tick 200")
        assertTrue(events.none { it is UserCacheRemoveEvent })
        // 11 s more makes 301 s, past five minutes, so the following flush removes Alex.
        alex.lastCache -= 11_000
        // The /addbal comes before the flush that removes Alex, and the reloaded Alex shows 9, so
        // the change is saved before removal.
        run("Steve /addbal Alex 5", "tick 200")
        assertEquals(alex.uniqueId, events.filterIsInstance<UserCacheRemoveEvent>().single().uniqueId)
        assertNotSame(alex, user("alex"))
        assertEquals("Balance of Alex: \$9.00", run("Steve /bal ALEX").of("Steve").single())
    }

    @Test
    fun `logoutuser saves the player and drops them from the cache`() {
        run("join Steve", "join Alex", "perm Steve hyperiol.balance.admin.add", "tick 200", "Steve /addbal Alex 7")
        val alex = user("Alex")
        assertEquals("Removed Alex from cache.", run("Steve /logoutuser Alex").of("Steve").single())
        assertEquals(alex.uniqueId, events.filterIsInstance<UserCacheRemoveEvent>().single().uniqueId)
        assertNotSame(alex, user("Alex"))
        // The 7 added after the last flush is still there after /logoutuser, so the user is saved
        // before being dropped.
        assertEquals(7.0, user("Alex").money)
    }
}
