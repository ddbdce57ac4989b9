/*
 * Admin test command that drops a named user from the UserManager cache and confirms it to the
 * sender; tab completion suggests online player names.
 */
package com.evtatia.skyblockapi.commands.tests

import com.evtatia.skyblockapi.user.UserExtensions.asUser
import com.evtatia.skyblockapi.user.UserManager
import com.justxraf.networkapi.commands.Command
import com.justxraf.networkapi.util.sendColoured
import org.bukkit.Bukkit
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player

class UserLogoutCommand : Command("logoutuser") {
    private val userManager = UserManager.instance
    override fun canExecute(player: Player, args: Array<out String>) = true

    override fun execute(player: Player, args: Array<out String>) {
        // With no argument, or a name that asUser cannot resolve, the command ends silently
        // without any reply.
        val target = args.getOrNull(0)?.asUser() ?: return
        userManager.removeUser(target.uniqueId)
        player.sendColoured("&7Removed ${target.name} from cache.")
    }
    override fun onTabComplete(sender: CommandSender, args: Array<out String>): List<String> {
        return Bukkit.getOnlinePlayers().map { it.name }
    }
}
