/*
 * Lets a sender grant experience points to another online player named in the arguments.
 * canExecute checks the arguments in a fixed order: the count, that the user exists, that they are
 * online, and that the amount is an integer. On the first failure it sends the matching translated
 * error, with the usage text where the message takes it. execute then rereads the same arguments
 * without checking them, notifies both players and hands the amount to LevelsManager.
 */
package com.evtatia.skyblockapi.commands.levels

import com.evtatia.skyblockapi.managers.LevelsManager
import com.evtatia.skyblockapi.user.UserExtensions.asPlayer
import com.evtatia.skyblockapi.user.UserExtensions.asUser
import com.evtatia.skyblockapi.user.UserExtensions.sendColoured
import com.evtatia.skyblockapi.utils.Util.translate
import com.justxraf.networkapi.commands.Command

import org.bukkit.Bukkit
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player

class AddXPCommand : Command("addxp", "hyperiol.experience.add") {

    override fun canExecute(player: Player, args: Array<out String>): Boolean {
        val user = player.asUser() ?: return false
        val usage = "add.xp.usage".translate(player)
        if (args.size != 2) {
            user.sendColoured("wrong.amount.of.arguments".translate(player))
            return false
        }
        val target = args[0].asUser()
        if (target == null) {
            user.sendColoured("player.does.not.exist".translate(player, args[0], usage))
            return false
        }
        if (!target.isOnline) {
            user.sendColoured("player.is.offline".translate(player, target.name, usage))
            return false
        }
        // The parsed value is only used to validate here; it is thrown away and parsed again in
        // execute.
        try {
            args[1].toInt()
        } catch (ex: NumberFormatException) {
            user.sendColoured("incorrect.amount".translate(player, args[1], usage))
            return false
        }
        return true
    }

    override fun execute(player: Player, args: Array<out String>) {
        val user = player.asUser() ?: return
        val target = args[0].asUser() ?: return
        // toInt is not guarded here, so the arguments must already have passed canExecute.
        val xp = args[1].toInt()
        user.sendColoured("transfer.successful".translate(player, xp.toString(), target.name))
        // The asPlayer()!! call relies on the target having been online when canExecute ran.
        target.sendColoured("transfer.successful.from.admin".translate(target.asPlayer()!!, user.name, xp.toString()))
        LevelsManager.instance.addXp(target, xp)
    }

    override fun onTabComplete(sender: CommandSender, args: Array<out String>): List<String> {
        return if (args.size == 1) {
            // Names are suggested only for the first argument, and the sender's own name is left
            // out.
            Bukkit.getOnlinePlayers().map(Player::getName).filter { it != sender.name }
        } else emptyList()
    }
}
