/*
 * Exercises the spawn commands and the void rescue through console lines. setSpawn is the shared
 * recipe: it grants the set permission, stands Steve at world_spawn 5 70 5 and runs /setspawn, so
 * every teleport expected here lands on 5.0 70.0 5.0.
 */
package com.evtatia.skyblockapi

import com.evtatia.skyblockapi.api.teleports.SpawnTeleportEvent
import java.io.File
import org.bukkit.Location
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class SpawnTest : ServerTest() {
    private val setSpawn = arrayOf("perm Steve hyperiol.spawn.set", "move Steve world_spawn 5 70 5", "Steve /setspawn")

    @Test
    fun `setspawn makes the player's place the spawn, saved at once, kept after a restart and set as the world's spawn`() {
        run("join Steve")
        // The repeated /setspawn at the same spot gets its own refusal line, so exactly two lines
        // come back for Steve.
        assertEquals(listOf("The spawn has been set here.", "This place is already the spawn."), run(*setSpawn, "Steve /setspawn").of("Steve"))
        val world = server.getWorld("world_spawn")
        assertEquals(Location(world, 5.0, 70.0, 5.0), world.spawnLocation)
        // The file is read from disk before any stop or restart, so the save must happen when the
        // command runs.
        assertTrue(File(folder, "plugins/SkyblockAPI/spawn.json").readText().contains("\"x\": 5.0"))
        restart()
        assertTrue("Steve [teleport]: world_spawn 5.0 70.0 5.0" in run("join Steve", "Steve /spawn"))
    }

    @Test
    fun `spawn is not available until set, then teleports there with an action bar and a sound`() {
        run("join Steve", "join Alex")
        assertEquals("The spawn is not available yet.", run("Alex /spawn").of("Alex").single())
        run(*setSpawn)
        assertEquals(listOf("Alex [action bar]: Teleporting to spawn...", "Alex [teleport]: world_spawn 5.0 70.0 5.0", "Alex [sound]: ENTITY_ENDERMAN_TELEPORT"), run("Alex /spawn"))
        assertEquals("Alex", events.filterIsInstance<SpawnTeleportEvent>().single().user.name)
    }

    @Test
    fun `a fall into the void of world_spawn sends the player to spawn and forgives the next fall, once`() {
        run("join Steve", *setSpawn)
        assertEquals(listOf("Steve [fall]: took 4.0 damage"), run("fall Steve"))
        // A drop to y -20 in world and to y -9 in world_spawn print nothing, so neither counts as
        // the void here.
        assertTrue(run("move Steve world 0 -20 0", "move Steve world_spawn 0 -9 0").isEmpty())
        val out = run("move Steve world_spawn 0 -20 0")
        assertEquals("You fell into the void! Teleporting to spawn...", out.of("Steve").single())
        assertTrue("Steve [teleport]: world_spawn 5.0 70.0 5.0" in out)
        // Of the two falls after the rescue, only the first is cancelled.
        assertEquals(listOf("Steve [fall]: cancelled", "Steve [fall]: took 4.0 damage"), run("fall Steve", "fall Steve"))
    }
}
