/*
 * Starts the plugin once on an empty folder and checks what start and stop leave behind: the
 * packaged config copied out, the world_spawn world, every command name, the user collection's
 * indexes on name, uniqueId and money descending, and a spawn file.
 */
package com.evtatia.skyblockapi

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.nio.file.Files
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import standin.StandInServer

class StartTest {
    @Test
    fun `start copies the config, makes the spawn world, registers commands, and stop saves the spawn`() {
        val folder = Files.createTempDirectory("server").toFile()
        val output = ByteArrayOutputStream()
        // The server is built here rather than through ServerTest, so no config is written
        // beforehand and the one found must be the copy from resources.
        val server = StandInServer(folder, StandInServer.defaultPort(), PrintStream(output, true))
        server.start()
        val data = File(folder, "plugins/SkyblockAPI")
        assertEquals(javaClass.getResource("/config.yml")!!.readText(), File(data, "config.yml").readText())
        assertNotNull(server.getWorld("world_spawn"))
        listOf("portfel", "bal", "pay", "addbal", "setbal", "withdraw", "najbogatsi", "baltop", "addxp", "removexp",
            "tpa", "tpaccept", "tpadeny", "tpacancel", "spawn", "setspawn", "help", "pomoc", "logoutuser")
            .forEach { assertNotNull(server.getCommand(it), it) }
        val indexes = SkyblockAPI.instance.database.userCollection.listIndexes().map { it.getString("name") }.toSet()
        assertTrue(indexes.containsAll(setOf("name_1", "uniqueId_1", "money_-1")), "$indexes")
        // The file is deleted first, so a file present after stop proves that stop wrote it.
        File(data, "spawn.json").delete()
        server.stop()
        assertTrue(File(data, "spawn.json").readText().contains("\"world\""))
        assertTrue(output.toString().contains("Enabled SkyblockAPI"))
    }
}
