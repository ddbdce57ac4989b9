/*
 * Lets a sender take experience points away from a player named in the arguments, whether or not
 * that player is online. canExecute checks the argument count, that the user exists, and that the
 * amount is an integer no larger than the target's current xp. It reports the first failure with
 * the usage text. execute relies on those checks, sends the messages and then calls
 * LevelsManager.removeXp.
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

class RemoveXPCommand : Command("removexp", "hyperiol.experience.remove") {

    override fun canExecute(player: Player, args: Array<out String>): Boolean {
        val user = player.asUser() ?: return false
        val usage = "remove.xp.usage".translate(player)
        if (args.size != 2) {
            user.sendColoured("wrong.amount.of.arguments".translate(player))
            return false
        }
        val target = args[0].asUser()
        if (target == null) {
            user.sendColoured("player.does.not.exist".translate(player, args[0], usage))
            return false
        }
        try {
            val xp = args[1].toInt()
            // A removal that would drop below zero is refused: with xp 30, removing 50 gives -20
            // and fails, while removing 30 leaves 0 and passes.
            if (target.xp - xp < 0) {
                user.sendColoured("attempted.to.remove.too.many.points".translate(player, target.name, target.xp.toString(), usage))
                return false
            }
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
        // target.xp is read before removeXp is called, so both messages show the balance from
        // before the removal.
        user.sendColoured("successfully.removed.xp".translate(player, xp.toString(), target.name, target.xp.toString()))
        // The target does not have to be online for this command, so the notice and its
        // asPlayer()!! call are reached only when they are.
        if (target.isOnline)
            target.sendColoured("admin.successfully.removed.xp".translate(target.asPlayer()!!, player.name, xp.toString(), target.xp.toString()))
        LevelsManager.instance.removeXp(target, xp)
    }

    override fun onTabComplete(sender: CommandSender, args: Array<out String>): List<String> {
        return if (args.size == 1) {
            // Suggests online names for the first argument only, leaving out the sender's own
            // name.
            Bukkit.getOnlinePlayers().map(Player::getName).filter { it != sender.name }
        } else emptyList()
    }
}
