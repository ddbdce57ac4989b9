/*
 * Implements the "tpa" command that lets one player ask another to teleport. canExecute runs the
 * argument and target checks in order, sending a translated message and returning false at the
 * first one that fails. execute records the request on both users and fires
 * TeleportationRequestSendEvent. execute does not repeat the checks and stops silently if either
 * user lookup returns null. onTabComplete suggests online players who accept teleport requests.
 */
package com.evtatia.skyblockapi.commands.teleport

import com.evtatia.skyblockapi.api.teleports.TeleportationRequestSendEvent
import com.evtatia.skyblockapi.user.TeleportationRequest
import com.evtatia.skyblockapi.user.UserManager
import com.evtatia.skyblockapi.utils.Util
import com.justxraf.networkapi.commands.Command
import com.justxraf.networkapi.user.UserSettingsFlag
import com.justxraf.networkapi.util.asUser
import com.justxraf.networkapi.util.sendColoured
import com.justxraf.networkapi.util.Utils
import org.bukkit.Bukkit
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player

class TeleportRequestCommand : Command("tpa", arrayOf(), "hyperiol.teleport.request") {
    override fun canExecute(player: Player, args: Array<out String>): Boolean {
        // Without a loaded user for the sender, the command is refused and no message is sent.
        val user = UserManager.instance.getUser(player.uniqueId) ?: return false

        val usageMessage = Util.translate("teleport.request.usage", player)

        // Exactly one argument is accepted, so both "/tpa" and "/tpa a b" fail here with the usage
        // text.
        if (args.isEmpty() || args.size > 1) {
            player.sendColoured(Util.translate("wrong.amount.of.arguments", player, usageMessage))

            return false
        }

        val targetPlayer = Utils.asUser(args[0])

        if (targetPlayer == null) {
            player.sendColoured(
                Util.translate(
                    "player.does.not.exist",
                    player,
                    args[0], usageMessage
                )
            )

            return false
        }

        // Checking by unique id rather than by name rejects a request to oneself.
        if (targetPlayer.uniqueId == player.uniqueId) {
            player.sendColoured(Util.translate("cannot.use.your.nickname", player, usageMessage))

            return false
        }

        if (!targetPlayer.isOnline) {
            player.sendColoured(
                Util.translate(
                    "player.is.offline",
                    player,
                    targetPlayer.name, usageMessage
                )
            )

            return false
        }

        // The duplicate check uses the argument exactly as typed, not the resolved target's name.
        if (user.isRequestedTeleportationFrom(args[0])) {
            player.sendColoured(
                Util.translate(
                    "request.already.sent",
                    player,
                    args[0], usageMessage
                )
            )

            return false
        }

        // Reads the target's flag; holders of the admin permission skip this check.
        if (!targetPlayer.getFlagBoolean(UserSettingsFlag.ALLOW_TELEPORT_REQUESTS)) {
            if (!player.hasPermission("hyperiol.network.admin")) {
                player.sendColoured(
                    Util.translate(
                        "requests.blocked",
                        player,
                        args[0], usageMessage
                    )
                )

                return false
            }
        }

        return true
    }

    override fun execute(player: Player, args: Array<out String>) {
        val user = UserManager.instance.getUser(player.uniqueId) ?: return
        // The target is looked up again by the typed name, so a missing user ends the command
        // without feedback.
        val targetUser = UserManager.instance.getUser(args[0]) ?: return

        // The target remembers the sender as its latest requester, while the request object is
        // stored on the sender.
        targetUser.lastTeleportationRequest = user
        user.addTeleportRequest(TeleportationRequest(user, targetUser))

        // The event is fired after both users are updated, so synchronous listeners already see
        // the stored request.
        Bukkit.getPluginManager().callEvent(TeleportationRequestSendEvent(user, targetUser))
    }

    override fun onTabComplete(sender: CommandSender, args: Array<out String>): List<String> {
        // Only the first argument gets suggestions; a player whose user lookup returns null is
        // left out because null is not equal to true.
        if (args.size == 1) {
            return Bukkit.getOnlinePlayers()
                .filter { it.name != sender.name && it.asUser()?.getFlagBoolean(UserSettingsFlag.ALLOW_TELEPORT_REQUESTS) == true }
                .map { it.name }
        }

        return emptyList()
    }
}
