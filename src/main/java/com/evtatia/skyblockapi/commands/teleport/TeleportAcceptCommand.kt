/*
 * Handles the tpaccept command. With no argument it accepts the request from the user's most
 * recent requester, and with one name it accepts the request from that player. canExecute checks
 * the argument count, the name and the requester (through canAcceptFrom) and sends a translated
 * message for each failure. execute then looks the request up again, calls accept and fires
 * TeleportationRequestAcceptEvent with the requester first and the accepting user second.
 */
package com.evtatia.skyblockapi.commands.teleport

import com.evtatia.skyblockapi.api.teleports.TeleportationRequestAcceptEvent
import com.evtatia.skyblockapi.user.User
import com.evtatia.skyblockapi.user.UserExtensions.asOfflinePlayer
import com.evtatia.skyblockapi.user.UserExtensions.asUser
import com.evtatia.skyblockapi.user.UserExtensions.sendColoured
import com.evtatia.skyblockapi.user.UserExtensions.userExists
import com.evtatia.skyblockapi.utils.Util
import com.justxraf.networkapi.commands.Command
import com.justxraf.networkapi.util.sendColoured

import org.bukkit.Bukkit
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player

class TeleportAcceptCommand : Command(
	"tpaccept",
	arrayOf(),
	"hyperiol.teleport.accept"
) {
	override fun canExecute(
		player: Player,
		args: Array<out String>
	): Boolean {
		val user = player.asUser() ?: return false
		// The usage text is built once and passed into every error message below.
		val usage = Util.translate("teleport.accept.usage", player)

		// More than one argument is rejected first, so two names never reach the user lookup.
		if (args.size > 1) {
			player.sendColoured(Util.translate(
				"wrong.amount.of.arguments",
				player,
				usage
			))
			return false
		}

		if (args.isEmpty()) {
			// lastTeleportationRequest yields a User rather than a request, so it goes straight to
			// canAcceptFrom as the requester.
			val lastTeleportationRequest = user.lastTeleportationRequest ?: run {
				player.sendColoured(Util.translate(
					"no.teleportation.requests",
					player,
					usage
				))
				return false
			}
			return canAcceptFrom(user, lastTeleportationRequest, player)
		}

		// The existence check comes before asUser so an unknown name gets its own message. A known
		// name that still resolves to no User fails silently on the next line.
		if(!args[0].userExists()) {
			player.sendColoured(Util.translate(
				"player.does.not.exist",
				player,
				args[0],
				usage
			))
			return false
		}

		val requester = args[0].asUser() ?: return false

		if (requester == user) {
			player.sendColoured(
				Util.translate("cannot.use.your.nickname", player, usage)
			)
			return false
		}

		return canAcceptFrom(user, requester, player)
	}

	override fun execute(
		player: Player,
		args: Array<out String>
	) {
		val user = player.asUser() ?: return

		if (args.isEmpty()) {
			val requester = user.lastTeleportationRequest ?: return
			// The request is fetched from the requester, keyed by the accepting user. If it is
			// gone, nothing is accepted and no event fires.
			val teleportationRequest = requester.getTeleportationRequest(user) ?: return
			teleportationRequest.accept()
			Bukkit.getPluginManager().callEvent(TeleportationRequestAcceptEvent(requester, user))
			return
		}

		val requester = args[0].asUser() ?: return

		requester.getTeleportationRequest(user)?.accept()

		Bukkit.getPluginManager().callEvent(TeleportationRequestAcceptEvent(
			requester,
			user
		))
	}

	override fun onTabComplete(
		sender: CommandSender,
		args: Array<out String>
	): List<String> {
		val user = sender.asUser() ?: return listOf()

		return if(args.size == 1) {
			// Names are mapped first and resolved back to users. The filter keeps players that
			// pass the same isRequestedTeleportationFrom check against the sender's name that
			// canAcceptFrom uses.
			Bukkit.getOnlinePlayers()
				.map { it.name }
				.filter { it.asUser()?.isRequestedTeleportationFrom(user.name) == true }
		}
		else listOf()
	}
	// Checks that the requester is online and has asked the user for teleportation
	private fun canAcceptFrom(
		user: User,
		requester: User,
		player: Player
	): Boolean {
		// For an offline requester, the message is sent first, and then removeInvitation drops
		// that requester's pending request to this user before false is returned.
		if (!requester.asOfflinePlayer().isOnline) {
			user.sendColoured(Util.translate(
				"target.is.offline.invite",
				player,
				requester.name
			))

			return false.also {
				requester.getTeleportationRequest(user)?.removeInvitation()
			}
		}

		if(!requester.isRequestedTeleportationFrom(user.name)) {
			user.sendColoured(Util.translate(
				"target.not.asked.for.teleportation",
				player,
				requester.name
			))

			return false
		}

		return true
	}
}
