/*
 * Handles the tpacancel command, which takes exactly one player name and cancels the request the
 * sender holds toward that player. canExecute rejects a wrong argument count, unknown names and
 * the sender's own name, then requires the final check against the receiver's name to hold.
 * execute resolves the same pair again and cancels the request if one is found.
 */
package com.evtatia.skyblockapi.commands.teleport

import com.evtatia.skyblockapi.user.UserExtensions.asUser
import com.evtatia.skyblockapi.user.UserExtensions.userExists
import com.evtatia.skyblockapi.utils.Util
import com.justxraf.networkapi.commands.Command
import com.justxraf.networkapi.util.sendColoured

import org.bukkit.command.CommandSender
import org.bukkit.entity.Player

class TeleportCancelCommand : Command(
	"tpacancel",
	arrayOf(),
	"hyperiol.teleport.cancel"
) {
	override fun canExecute(
		player: Player,
		args: Array<out String>
	): Boolean {
		val user = player.asUser() ?: return false
		val usage = Util.translate("teleport.cancel.usage", player)

		// Exactly one argument is required, so both zero and two arguments get the wrong-amount
		// message.
		if (args.size != 1) {
			player.sendColoured(
				Util.translate("wrong.amount.of.arguments", player, usage)
			)
			return false
		}

		if (!args[0].userExists()) {
			player.sendColoured(
				Util.translate("player.does.not.exist", player, args[0], usage)
			)
			return false
		}

		val receiver = args[0].asUser() ?: return false

		if (receiver == user) {
			player.sendColoured(
				Util.translate("cannot.use.your.nickname", player, usage)
			)
			return false
		}

		if (args.isEmpty()) {
			val request = user.getTeleportationRequest(receiver)

			if (request == null) {
				player.sendColoured(
					Util.translate(
						"no.requests.sent",
						player,
						receiver.name,
						usage
					)
				)
				return false
			}
			return true
		}

		// This gate calls isRequestedTeleportationFrom on the sender with the receiver's name, the
		// reverse of the order used by the accept and deny commands.
		return if (user.isRequestedTeleportationFrom(receiver.name)) true
        else {
			player.sendColoured(
				Util.translate(
					"no.requests.sent",
					player,
					receiver.name,
					usage
				)
			)
			false
		}
	}

	override fun execute(
		player: Player,
		args: Array<out String>
	) {
		val user = player.asUser() ?: return
		val receiver = args[0].asUser() ?: return

		val request = user.getTeleportationRequest(receiver)

		// A missing request is ignored without any message.
		request?.cancel()
	}

	override fun onTabComplete(
		sender: CommandSender,
		args: Array<out String>
	): List<String> {
		val user = sender.asUser() ?: return emptyList()

		return if (args.size == 1) {
			// Suggestions come from the receivers of the sender's own teleportInvites, not from
			// online players.
			user.teleportInvites.map { it.receiver.name }
		} else listOf()
	}
}
