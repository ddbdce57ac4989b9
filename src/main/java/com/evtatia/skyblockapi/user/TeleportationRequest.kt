/*
 * Represents one pending teleport request from a requester to a receiver. The constructor messages
 * both online players with clickable accept and cancel commands, pings the receiver and schedules
 * a timeout. Accept, cancel, deny or the timeout each notify the players and then end the request
 * through removeInvitation. The state shared with User is the requester's teleportInvites and the
 * receiver's lastTeleportationRequest, and removeInvitation clears both along with the scheduled
 * task.
 */
package com.evtatia.skyblockapi.user

import com.evtatia.skyblockapi.SkyblockAPI
import com.evtatia.skyblockapi.user.UserExtensions.asOfflinePlayer
import com.evtatia.skyblockapi.user.UserExtensions.asPlayer
import com.evtatia.skyblockapi.user.UserExtensions.sendColoured
import com.evtatia.skyblockapi.utils.Util
import com.justxraf.networkapi.user.UserSettingsFlag
import com.justxraf.networkapi.util.asAudience
import com.justxraf.networkapi.util.playSound
import com.justxraf.networkapi.util.sendColouredActionBar
import org.bukkit.Bukkit
import org.bukkit.Sound
import org.bukkit.scheduler.BukkitTask

class TeleportationRequest(private val requester: User, val receiver: User) {
    val main = SkyblockAPI.instance
    /**
     * This is assigned at the end of init, after the messages go out, and removeInvitation cancels
     * it so the timeout cannot fire once the request has ended.
     */
    private var task: BukkitTask

    init {
        // Messages go only to online players, because asPlayer yields null otherwise and the block
        // is skipped.
        requester.asPlayer()?.let { invitor ->
            listOf(
                "request.sent",
                "request.sent.time"
            ).forEach { message ->
                // send message, add tooltip - a button to cancel request and run it on click
                invitor.asAudience().sendMessage(Util.runCommandSuggestion(message, invitor, "/tpacancel ${receiver.name}", Util.translate("click.to.cancel", invitor), receiver.name, receiver.name))
            }
        }
        receiver.asPlayer()?.let { invited ->
            listOf(
                "received.request",
                "received.request.info"
            ).forEach { message ->

                // build a message with tooltip and click event
                invited.asAudience().sendMessage(Util.runCommandSuggestion(message, invited, "/tpaccept ${requester.name}", Util.translate("click.to.accept", invited, requester.name), requester.name, requester.name))
            }
            // make it so that if client has sounds enabled, play a ping sound
            if (receiver.asNetworkUser().getFlagBoolean(UserSettingsFlag.ALLOW_SOUNDS)) {
                invited.playSound(Sound.ENTITY_EXPERIENCE_ORB_PICKUP)
            }
            // send action bar
            invited.sendColouredActionBar(Util.translate("received.request.notification", invited, requester.name))
        }
        // timeout future of invitation after 2 minutes
        task = Bukkit.getScheduler().runTaskLater(SkyblockAPI.instance, Runnable { timeOut() }, 2400L)
    }

    fun accept() {
        try {
            // An offline requester still gets the request removed here, and the null check on
            // asPlayer below then returns before any teleport happens.
            if (!requester.asOfflinePlayer().isOnline) {
                receiver.sendColoured(Util.translate("player.no.longer.online", receiver.asPlayer()!!, requester.name))
                removeInvitation()
            }

            val invited = receiver.asPlayer() ?: return
            val inviter = requester.asPlayer() ?: return
            // The requester is the one moved, to wherever the receiver stands at the moment of
            // acceptance.
            inviter.teleport(invited.location)

            receiver.sendColoured(Util.translate("accepted.request", receiver.asPlayer()!!, requester.name))
            requester.sendColoured(Util.translate("player.accepted.request", requester.asPlayer()!!, receiver.name))

            removeInvitation()
        } catch (exception: Exception) {
            // Any exception, including one from a `!!` lookup, is only logged, and if it is thrown
            // before removeInvitation the request is left in place.
            main.logger.info("Error while attempting to accept the invitation! ${exception.message}")
        }
    }

    fun cancel() {
        try {
            // This message is sent unconditionally, while the receiver below is told only when
            // online.
            requester.sendColoured(Util.translate("cancelled.request", requester.asPlayer()!!, receiver.name))

            if (receiver.asOfflinePlayer().isOnline) {
                receiver.sendColoured(Util.translate("player.cancelled.request", receiver.asPlayer()!!, requester.name))
            }
            removeInvitation()
        } catch (exception: Exception) {
            main.logger.info(exception.message)
        }
    }

    fun deny() {
        try {
            if (requester.asOfflinePlayer().isOnline) {
                requester.sendColoured(Util.translate("deny.request", requester.asPlayer()!!, receiver.name))
            }
            // Only the requester's online state is checked, so the receiver must be online for the
            // `!!` here.
            receiver.sendColoured(Util.translate("player.deny.request", receiver.asPlayer()!!, requester.name))
            removeInvitation()
        } catch (exception: Exception) {
            main.logger.info(exception.message)
        }
    }

    private fun timeOut() {
        try {
            if (requester.asOfflinePlayer().isOnline) {
                requester.sendColoured(Util.translate("timeout.request", requester.asPlayer()!!, receiver.name))
            }
            if (receiver.asOfflinePlayer().isOnline) {
                receiver.sendColoured(Util.translate("player.timeout.request", receiver.asPlayer()!!, requester.name))
            }
            removeInvitation()
        } catch (exception: Exception) {
            main.logger.info(exception.message)
        }
    }

    /**
     * All four outcomes end here, and since it is public, a caller can also drop a request without
     * messaging either player.
     */
    fun removeInvitation() {
        requester.teleportInvites.remove(this)
        receiver.lastTeleportationRequest = null
        task.cancel()
    }
}
