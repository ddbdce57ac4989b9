package com.evtatia.skyblockapi.commands.currency

import com.github.supergluelib.foundation.format
import com.evtatia.skyblockapi.user.UserExtensions.asPlayer
import com.evtatia.skyblockapi.user.UserExtensions.asUser
import com.evtatia.skyblockapi.user.UserExtensions.sendColoured
import com.evtatia.skyblockapi.utils.Util.translate
import com.justxraf.networkapi.commands.Command

import org.bukkit.Bukkit
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player

class SetBalanceCommand: Command("setbal", "hyperiol.balance.admin.set") {
    override fun canExecute(player: Player, args: Array<out String>): Boolean {
        val user = player.asUser() ?: return false
        val usage = translate("setbalance.usage", player)

        if(args.size != 2){
            user.sendColoured(translate("wrong.amount.of.arguments", player, usage))
            return false
        }

        val target = args[0].asUser()
        if(target == null){
            user.sendColoured(translate("player.does.not.exist", player, args[0], usage))
            return false
        }

        try {
            // The parsed value is discarded; this call only checks that parsing succeeds.
            args[1].toDouble()
        } catch (e: NumberFormatException){
            user.sendColoured(translate("incorrect.amount", player, args[1], usage))
            return false
        }

        return true
    }

    override fun execute(player: Player, args: Array<out String>) {
        val user = player.asUser() ?: return
        val target = args[0].asUser() ?: return
        val amount = args[1].toDouble()
        // Assignment replaces the balance rather than adding to it, so "setbal name 0" clears it.
        target.money = amount
        user.sendColoured(translate("successfully.set.balance", player, target.name, format(amount, 2)))

        if(target.isOnline) {
            // The !! relies on an online user always resolving to a Player.
            val targetPlayer = target.asPlayer()!!
            target.sendColoured(translate("admin.set.balance", targetPlayer, player.name, format(amount, 2)))
        }
    }

    /**
     * Suggests online names, excluding the sender's, only while the first argument is typed.
     */
    override fun onTabComplete(sender: CommandSender, args: Array<out String>): List<String?> =
        if(args.size == 1) Bukkit.getOnlinePlayers().map { it.name }.filter { it != sender.name }
        else emptyList()
}
