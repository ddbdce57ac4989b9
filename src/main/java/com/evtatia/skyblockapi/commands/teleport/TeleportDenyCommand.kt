/*
 * Handles the tpadeny command, which mirrors tpaccept. Without arguments it targets the user's
 * most recent requester, and with one name it targets that player. canExecute confirms that a
 * request exists, or that the named requester passes isRequestedTeleportationFrom with the user's
 * name, and messages the player on each failure. execute looks the request up again, calls deny
 * and fires TeleportationRequestDenyEvent. Unlike tpaccept, it never checks whether the requester
 * is online.
 */
package com.evtatia.skyblockapi.commands.teleport

import com.evtatia.skyblockapi.api.teleports.TeleportationRequestDenyEvent
import com.evtatia.skyblockapi.user.UserExtensions.asUser
import com.evtatia.skyblockapi.user.UserExtensions.userExists
import com.evtatia.skyblockapi.utils.Util
import com.justxraf.networkapi.commands.Command
import com.justxraf.networkapi.util.sendColoured

import org.bukkit.Bukkit
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player

class TeleportDenyCommand : Command(
	"tpadeny",
	arrayOf(),
	"hyperiol.teleport.deny"
) {
	override fun canExecute(
		player: Player,
		args: Array<out String>
	): Boolean {
		val user = player.asUser() ?: return false
		val usage = Util.translate("teleport.deny.usage", player)

		// The empty case is handled before the count check, so that check below only has to catch
		// more than one argument.
		if (args.isEmpty()) {
			val requester = user.lastTeleportationRequest ?: run {
				player.sendColoured(Util.translate(
					"no.teleportation.requests",
					player,
					usage
				))
				return false
			}

			// Having a last requester is not enough: that requester must still hold a request for
			// this user, otherwise the same no-requests message is sent.
			requester.getTeleportationRequest(user) ?: run {
				player.sendColoured(Util.translate(
					"no.teleportation.requests",
					player,
					usage
				))
				return false
			}
			return true
		}

		if (args.size > 1) {
			player.sendColoured(Util.translate(
				"wrong.amount.of.arguments",
				player,
				usage
			))
			return false
		}

		if (!args[0].userExists()) {
			player.sendColoured(
				Util.translate("player.does.not.exist", player, args[0], usage)
			)
			return false
		}

		val requester = args[0].asUser() ?: return false

		if (requester == user) {
			player.sendColoured(
				Util.translate("cannot.use.your.nickname", player, usage)
			)
			return false
		}

		if (!requester.isRequestedTeleportationFrom(user.name)) {
			player.sendColoured(Util.translate(
				"target.not.asked.for.teleportation",
				player,
				requester.name,
				usage
			))
			return false
		}

		return true
	}

	override fun execute(
		player: Player,
		args: Array<out String>
	) {
		val user = player.asUser() ?: return

		if (args.isEmpty()) {
			val requester = user.lastTeleportationRequest ?: return
			val teleportationRequest = requester.getTeleportationRequest(user) ?: return
			// In this branch the event fires only after an existing request has been denied.
			teleportationRequest.deny()
			Bukkit.getPluginManager().callEvent(TeleportationRequestDenyEvent(requester, user))
			return
		}

		val requester = args[0].asUser() ?: return

		requester.getTeleportationRequest(user)?.deny()

		Bukkit.getPluginManager().callEvent(TeleportationRequestDenyEvent(
			requester,
			user
		))
	}

	override fun onTabComplete(sender: CommandSender, args: Array<out String>): List<String> {
		val user = sender.asUser() ?: return listOf()

		return if(args.size == 1) {
			// Offers the same candidates as tpaccept, but filters Player objects before mapping
			// them to names.
			Bukkit.getOnlinePlayers()
				.filter {
					it.asUser()?.isRequestedTeleportationFrom(user.name) == true
				}
				.map { it.name }
		}
		else listOf()
	}
}
