package com.evtatia.skyblockapi

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class PlayersTest : ServerTest() {
    @Test
    fun `a new player is welcomed and registered, and welcomed back after a flush and a restart`() {
        val first = run("join Steve").of("Steve")
        assertEquals("Welcome to SkyBlock, Steve!", first[0])
        assertTrue(first.any { it.contains("Discord") })
        run("tick 200")
        restart()
        val again = run("join Steve").of("Steve")
        assertTrue(again[0].contains("Welcome back"), again[0])
    }
}
