/*
 * Drives tpa, tpaccept, tpadeny and tpacancel through console lines and checks each player's
 * lines, sounds, action bars, teleports and the api events recorded. Every test begins with setUp,
 * so Steve is the usual target and an accepted requester lands on his spot, world 10.0 64.0 10.0.
 * Clickable lines arrive with their hover and click parts inline, so tests either compare them
 * whole or drop them with a filter on [click.
 */
package com.evtatia.skyblockapi

import com.evtatia.skyblockapi.api.teleports.*
import com.justxraf.networkapi.user.NetworkUser
import com.justxraf.networkapi.user.UserSettingsFlag
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class TeleportTest : ServerTest() {
    /**
     * Four perm lines, one each for the request, accept, deny and cancel nodes, returned as an
     * array so that run can take them spread.
     */
    private fun grant(name: String) = listOf("request", "accept", "deny", "cancel").map { "perm $name hyperiol.teleport.$it" }.toTypedArray()

    /** Steve and Alex join with every teleport permission, are flushed, and Steve stands at world 10 64 10. */
    private fun setUp() = run("join Steve", "join Alex", *grant("Steve"), *grant("Alex"), "tick 200", "move Steve world 10 64 10")

    @Test
    fun `tpa sends a request with click-to-cancel and click-to-accept lines, a sound and an action bar`() {
        setUp()
        val out = run("Alex /tpa Steve")
        // Both of Alex's lines run /tpacancel Steve on click. The 2 minutes they state equal the
        // 2400 ticks of the timeout test, at 20 ticks a second.
        assertEquals(listOf("Teleport request sent to Steve. [hover: Click to cancel the request] [click: run_command /tpacancel Steve]",
            "Steve has 2 minutes to accept it. (click to cancel) [hover: Click to cancel the request] [click: run_command /tpacancel Steve]"), out.of("Alex"))
        assertEquals(listOf("Alex wants to teleport to you. [hover: Click to accept the request from Alex] [click: run_command /tpaccept Alex]",
            "Click here or type /tpaccept Alex to accept, or /tpadeny Alex to deny. The request expires in 2 minutes. [hover: Click to accept the request from Alex] [click: run_command /tpaccept Alex]"), out.of("Steve"))
        assertTrue(out.containsAll(listOf("Steve [sound]: ENTITY_EXPERIENCE_ORB_PICKUP", "Steve [action bar]: Teleport request from Alex")))
        assertEquals("Alex" to "Steve", events.filterIsInstance<TeleportationRequestSendEvent>().single().let { it.requester.name to it.target.name })
    }

    @Test
    fun `tpa refuses a wrong argument count, an unknown player, yourself, an offline player and a second request`() {
        setUp()
        run("join Bob", "quit Bob")
        // In order: zero and two arguments fail the count; Nobody never joined; lowercase alex
        // still counts as Alex's own name; Bob has joined but quit, so he exists yet is offline;
        // the first Steve request succeeds with click lines, which the filter drops, and the
        // repeat is refused.
        assertEquals(listOf("Wrong number of arguments!", "Wrong number of arguments!", "Player Nobody does not exist! Usage: /tpa <player>",
            "You cannot use your own nickname here!", "Player Bob is offline!", "You have already sent a teleport request to Steve."),
            run("Alex /tpa", "Alex /tpa Steve Bob", "Alex /tpa Nobody", "Alex /tpa alex", "Alex /tpa Bob", "Alex /tpa Steve", "Alex /tpa Steve")
                .of("Alex").filter { "[click" !in it })
    }

    @Test
    fun `tpa is refused when the target has turned requests off, not when the sender has`() {
        setUp()
        run("join Nina", "perm Nina hyperiol.teleport.request")
        // Nina plays in this test alone: the network's settings outlive the server.
        @Suppress("UNCHECKED_CAST")
        val flags = NetworkUser::class.java.getDeclaredField("flags").apply { isAccessible = true }.get(user("Nina").asNetworkUser()) as MutableMap<UserSettingsFlag, Boolean>
        // NetworkUser has no setter, so its private map is edited by reflection. A flag absent
        // from the map reads as on, so only Nina's setting changes.
        flags[UserSettingsFlag.ALLOW_TELEPORT_REQUESTS] = false
        val out = run("Nina /tpa Steve", "Alex /tpa Nina")
        // Nina's own request still goes out, because the flag guards only requests aimed at her.
        assertTrue(out.of("Nina").first().startsWith("Teleport request sent to Steve."), "$out")
        assertEquals("Player Nina has turned off teleport requests.", out.of("Alex").single())
    }

    @Test
    fun `tpaccept teleports the requester to the target, named or the latest request`() {
        setUp()
        run("join Ola pl_pl", *grant("Ola"), "tick 200", "Alex /tpa Steve")
        val out = run("Steve /tpaccept Alex")
        assertTrue("Alex [teleport]: world 10.0 64.0 10.0" in out)
        assertEquals("You accepted the teleport request from Alex.", out.of("Steve").single())
        assertEquals("Steve accepted your teleport request.", out.of("Alex").single())
        assertEquals("Alex" to "Steve", events.filterIsInstance<TeleportationRequestAcceptEvent>().single().let { it.requester.name to it.user.name })
        // With no name, /tpaccept takes the latest request, which is Ola's, since Alex's was
        // accepted above. Ola's Polish reply follows from joining with pl_pl.
        val latest = run("Ola /tpa Steve", "Steve /tpaccept")
        assertTrue("Ola [teleport]: world 10.0 64.0 10.0" in latest)
        assertEquals("Gracz Steve przyjął Twoją prośbę o teleportację.", latest.of("Ola").last())
    }

    @Test
    fun `tpaccept refuses a player who has not asked, too many names, yourself, an offline requester and no request`() {
        setUp()
        run("join Bob", *grant("Bob"), "tick 200", "Bob /tpa Steve", "quit Bob")
        // Bob's request is removed once he is found offline, which is why the final bare /tpaccept
        // finds no request at all.
        assertEquals(listOf("Player Alex has not asked you for a teleport.", "Wrong number of arguments!", "You cannot use your own nickname here!",
            "Player Bob is offline, so their request has been removed.", "You have no teleport requests."),
            run("Steve /tpaccept Alex", "Steve /tpaccept Alex Bob", "Steve /tpaccept Steve", "Steve /tpaccept Bob", "Steve /tpaccept").of("Steve"))
    }

    @Test
    fun `tpadeny ends the request and tells both`() {
        setUp()
        val out = run("Alex /tpa Steve", "Steve /tpadeny Alex")
        assertEquals("You denied the teleport request from Alex.", out.of("Steve").last())
        assertEquals("Steve denied your teleport request.", out.of("Alex").last())
        assertEquals("Alex", events.filterIsInstance<TeleportationRequestDenyEvent>().single().requester.name)
        // After the denial the request is gone, so a bare deny and a named accept both find
        // nothing.
        assertEquals(listOf("You have no teleport requests.", "Player Alex has not asked you for a teleport."), run("Steve /tpadeny", "Steve /tpaccept Alex").of("Steve"))
    }

    @Test
    fun `tpacancel takes the request back and tells both`() {
        setUp()
        val out = run("Alex /tpa Steve", "Alex /tpacancel Steve")
        assertEquals("You cancelled your teleport request to Steve.", out.of("Alex").last())
        assertEquals("Alex cancelled their teleport request.", out.of("Steve").last())
        assertEquals("Player Alex has not asked you for a teleport.", run("Steve /tpaccept Alex").of("Steve").single())
    }

    @Test
    fun `tpacancel refuses when no request was sent and without a name`() {
        setUp()
        assertEquals(listOf("You have not sent a teleport request to Steve.", "Wrong number of arguments!"), run("Alex /tpacancel Steve", "Alex /tpacancel").of("Alex"))
    }

    @Test
    fun `a request times out after 2400 ticks and both are told`() {
        setUp()
        run("Alex /tpa Steve")
        // 2399 ticks pass quietly and the next one expires the request, so expiry falls exactly
        // 2400 ticks after it was sent.
        assertTrue(run("tick 2399").none { "expired" in it })
        val out = run("tick 1")
        assertEquals("Your teleport request to Steve has expired.", out.of("Alex").single())
        assertEquals("The teleport request from Alex has expired.", out.of("Steve").single())
        // Expiry also removes the request, not only announces it.
        assertEquals("Player Alex has not asked you for a teleport.", run("Steve /tpaccept Alex").of("Steve").single())
    }
}
