package com.evtatia.skyblockapi

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.net.ServerSocket
import java.nio.file.Files
import com.evtatia.skyblockapi.api.*
import com.evtatia.skyblockapi.api.levels.LevelUpEvent
import com.evtatia.skyblockapi.api.teleports.*
import com.evtatia.skyblockapi.api.xp.UserLoseXpEvent
import com.evtatia.skyblockapi.user.User
import com.evtatia.skyblockapi.user.UserManager
import net.kyori.adventure.platform.bukkit.BukkitAudiences
import org.bukkit.event.Event
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.BeforeEach
import standin.StandInServer

/**
 * Runs the plugin on the stand-in server, in a new folder for each test, with the database stand-in on one free
 * loopback port for the whole run.
 */
abstract class ServerTest {
    companion object {
        val port: Int by lazy { ServerSocket(0).use { it.localPort } }
    }

    lateinit var folder: File
    lateinit var server: StandInServer
    private val output = ByteArrayOutputStream()

    /** The plugin's api events, as another plug-in's listener receives them. */
    val events = mutableListOf<Event>()

    inner class Recorder : Listener {
        @EventHandler fun on(e: UserRegisterEvent) { events += e }
        @EventHandler fun on(e: UserLoginEvent) { events += e }
        @EventHandler fun on(e: UserLogoutEvent) { events += e }
        @EventHandler fun on(e: UserDatabaseUpdateEvent) { events += e }
        @EventHandler fun on(e: UserCacheRemoveEvent) { events += e }
        @EventHandler fun on(e: LevelUpEvent) { events += e }
        @EventHandler fun on(e: UserLoseXpEvent) { events += e }
        @EventHandler fun on(e: SpawnTeleportEvent) { events += e }
        @EventHandler fun on(e: TeleportationRequestSendEvent) { events += e }
        @EventHandler fun on(e: TeleportationRequestAcceptEvent) { events += e }
        @EventHandler fun on(e: TeleportationRequestDenyEvent) { events += e }
    }

    @BeforeEach
    fun startServer() {
        folder = Files.createTempDirectory("server").toFile()
        File(folder, "plugins/SkyblockAPI").mkdirs()
        File(folder, "plugins/SkyblockAPI/config.yml").writeText("database:\n  connectionString: \"mongodb://127.0.0.1:$port\"\n")
        start()
    }

    @AfterEach
    fun stopServer() = stop()

    fun start() {
        server = StandInServer(folder, port, PrintStream(output, true, Charsets.UTF_8))
        server.start()
        server.pluginManager.registerEvents(Recorder(), SkyblockAPI.instance)
    }

    /** The next start loads the plugin afresh, as a new server process would, with no audiences of the last. */
    fun stop() {
        server.stop()
        BukkitAudiences.create(SkyblockAPI.instance).close()
    }

    fun restart() {
        stop()
        start()
    }

    /** Runs console lines and returns what they printed. */
    fun run(vararg lines: String): List<String> = calling { lines.forEach(server::handle) }

    /** What a call from another plug-in's code printed (counted in characters: Polish letters take two bytes). */
    fun calling(block: () -> Unit): List<String> {
        val from = output.toString(Charsets.UTF_8).length
        block()
        return output.toString(Charsets.UTF_8).substring(from).lines().filter { it.isNotBlank() }
    }

    /** The named player's User, as the plugin holds it. */
    fun user(name: String): User = UserManager.instance.getUser(name)!!

    /** What the named player received, without the name. */
    fun List<String>.of(name: String) = filter { it.startsWith("$name: ") }.map { it.removePrefix("$name: ") }
}
