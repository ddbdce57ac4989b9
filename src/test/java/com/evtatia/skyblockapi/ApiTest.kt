/*
 * Calls the managers and the database directly, with no chat commands, on the test server that
 * ServerTest provides. Each test covers one part: the level table in LevelsManager, lookup and
 * caching in UserManager, when LeaderboardManager refreshes its ranks, inserts and updates on the
 * user and island collections, and role names translated to the player's language.
 */
package com.evtatia.skyblockapi

import com.evtatia.skyblockapi.api.UserCacheRemoveEvent
import com.evtatia.skyblockapi.leaderboard.LeaderboardManager
import com.evtatia.skyblockapi.managers.LevelsManager
import com.evtatia.skyblockapi.user.Role
import com.evtatia.skyblockapi.user.UserManager
import com.evtatia.skyblockapi.utils.Util.translateRole
import org.bson.Document
import org.bukkit.entity.EntityType
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotSame
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ApiTest : ServerTest() {
    @Test
    fun `LevelsManager knows levels 1 to 50, their thresholds and the level each mob needs`() {
        LevelsManager.instance.run {
            // Both bounds are inclusive: 1 and 50 are valid, while 0 and 51 are not.
            assertEquals(listOf(false, true, true, false), listOf(0, 1, 50, 51).map(::isValidLevel))
            // Thresholds come back as strings, and a level past 50 gives null.
            assertEquals(listOf("100", "600", "63000", null), listOf(1, 2, 10, 51).map(::getExperienceForLevel))
            // A Level pairs a level number with its XP threshold; level 3 has 2100.
            assertEquals(LevelsManager.Level(3, 2100), getLevel(3))
            // A warden needs level 10, so it is refused at 9 and allowed at 10, while a cow is
            // allowed from level 1.
            assertEquals(listOf(true, false, true), listOf(1 to EntityType.COW, 9 to EntityType.WARDEN, 10 to EntityType.WARDEN).map { canKillAMob(it.first, it.second) })
        }
    }

    @Test
    fun `UserManager finds a user by UUID or name, registers, tells who is registered and removes`() {
        run("join Steve")
        val manager = UserManager.instance
        val steve = manager.getUser(server.getPlayer("Steve").uniqueId)!!
        // A name lookup ignores case: "steve" here and "STEVE" below return the cached object.
        assertSame(steve, manager.getUser("steve"))
        run("tick 200")
        assertTrue(manager.isRegistered(steve.uniqueId) && manager.isRegistered("Steve"))
        manager.removeUser(steve.uniqueId)
        // removeUser fires exactly one UserCacheRemoveEvent, and the next getUser gives a
        // different instance, so the cached object is dropped and not reused.
        assertEquals(steve.uniqueId, events.filterIsInstance<UserCacheRemoveEvent>().single().uniqueId)
        assertNotSame(steve, manager.getUser(steve.uniqueId))
        val loaded = manager.registerUser(steve.uniqueId)
        assertSame(loaded, manager.getUser("STEVE"))
    }

    @Test
    fun `LeaderboardManager gives each user's rank, refreshed 20 ticks after start and then every 6000`() {
        run("join Steve", "join Alex", "perm Steve hyperiol.balance.admin.set", "Steve /setbal Alex 9")
        // Rebuilds the pair (Alex's rank, Steve's rank) on every call, so each assertion reads the
        // current state.
        val ranks = { LeaderboardManager.instance.run { getRankFor(user("Alex")) to getRankFor(user("Steve")) } }
        assertEquals(null to null, ranks())
        // No one has a rank before the first refresh. After 20 ticks Alex, with 9, ranks above
        // Steve, with 0.
        run("tick 19", "tick 1")
        assertEquals(1 to 2, ranks())
        // Steve's new 20 changes nothing after 5999 more ticks; the 6000th tick refreshes the
        // ranks and swaps the order.
        run("Steve /setbal Steve 20", "tick 5999")
        assertEquals(1 to 2, ranks())
        run("tick 1")
        assertEquals(2 to 1, ranks())
    }

    @Test
    fun `DatabaseConnection inserts, finds, updates and deletes user and island documents`() {
        // single() and the final isEmpty need both collections to hold no other documents when the
        // test starts.
        val db = SkyblockAPI.instance.database
        db.insertUserDocument(Document("name", "Zed"))
        db.insertIslandDocument(Document("islandId", 7))
        // The Mongo $set operator is escaped as \$ so that Kotlin does not read it as a string
        // template.
        db.updateUserDocument(Document("name", "Zed"), Document("\$set", Document("money", 3.0)))
        db.updateIslandDocument(Document("islandId", 7), Document("\$set", Document("level", 2)))
        assertEquals(3.0, db.findUserDocuments().single()["money"])
        assertEquals(2, db.findIslandDocuments().single()["level"])
        db.deleteUserDocument(Document("name", "Zed"))
        db.deleteIslandDocument(Document("islandId", 7))
        assertTrue(db.findUserDocuments().isEmpty() && db.findIslandDocuments().isEmpty())
    }

    @Test
    fun `translateRole names a role in the player's language`() {
        // Ola joins with locale pl_pl, so her role names come out in Polish and Steve's stay in
        // English.
        run("join Steve", "join Ola pl_pl")
        val (steve, ola) = listOf("Steve", "Ola").map { server.getPlayer(it) }
        assertEquals(listOf("Owner", "Co-op", "Właściciel", "Gość"),
            listOf(Role.Owner.translateRole(steve), Role.Coop.translateRole(steve), Role.Owner.translateRole(ola), Role.Visitor.translateRole(ola)))
    }
}
