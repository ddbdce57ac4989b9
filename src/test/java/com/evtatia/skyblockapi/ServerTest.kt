package com.evtatia.skyblockapi

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.net.ServerSocket
import java.nio.file.Files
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

    @BeforeEach
    fun startServer() {
        folder = Files.createTempDirectory("server").toFile()
        File(folder, "plugins/SkyblockAPI").mkdirs()
        File(folder, "plugins/SkyblockAPI/config.yml").writeText("database:\n  connectionString: \"mongodb://127.0.0.1:$port\"\n")
        start()
    }

    @AfterEach
    fun stopServer() = server.stop()

    fun start() {
        server = StandInServer(folder, port, PrintStream(output, true, Charsets.UTF_8))
        server.start()
    }

    fun restart() {
        server.stop()
        start()
    }

    /** Runs console lines and returns what they printed. */
    fun run(vararg lines: String): List<String> {
        val from = output.size()
        lines.forEach(server::handle)
        return output.toString(Charsets.UTF_8).substring(from).lines().filter { it.isNotBlank() }
    }

    /** What the named player received, without the name. */
    fun List<String>.of(name: String) = filter { it.startsWith("$name: ") }.map { it.removePrefix("$name: ") }
}
