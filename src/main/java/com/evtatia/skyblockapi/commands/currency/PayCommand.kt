package com.evtatia.skyblockapi.commands.currency

import com.github.supergluelib.foundation.format
import com.evtatia.skyblockapi.user.UserExtensions.asOfflinePlayer
import com.evtatia.skyblockapi.user.UserExtensions.asPlayer
import com.evtatia.skyblockapi.user.UserExtensions.asUser
import com.evtatia.skyblockapi.user.UserExtensions.sendColoured
import com.evtatia.skyblockapi.utils.Util.translate
import com.justxraf.networkapi.commands.Command
import com.justxraf.networkapi.util.sendColoured

import org.bukkit.Bukkit
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player

class PayCommand: Command("pay", "hyperiol.balance.pay") {
    override fun canExecute(player: Player, args: Array<out String>): Boolean {
        val user = player.asUser() ?: return false
        val usage = translate("usage.pay.command", player)

        if(args.size != 2){
            player.sendColoured(translate("wrong.amount.of.arguments", player, usage))
            return false
        }

        val target = args[0].asUser()
        if(target == null) {
            player.sendColoured(translate("player.does.not.exist", player, args[0], usage))
            return false
        }

        // Compares unique IDs rather than names, so a differently cased name for the sender is
        // still refused.
        if(target.uniqueId == player.uniqueId){
            player.sendColoured(translate("cannot.pay.yourself", player, usage))
            return false
        }

        if(!target.asOfflinePlayer().isOnline){
            player.sendColoured(translate("player.is.offline", player, target.name, usage))
            return false
        }

        try {
            val amount = args[1].toDouble()
            if(!amount.isFinite() || amount <= 0) {
                player.sendColoured(translate("incorrect.amount", player, args[1], usage))
                return false
            }
            // An exact match passes: a balance of 100 with an amount of 100 is allowed.
            if(user.money < amount) {
                player.sendColoured(translate("not.enough.money", player, format(amount, 2), format(user.money, 2), usage))
                return false
            }
        } catch (e: NumberFormatException) {
            player.sendColoured(translate("incorrect.amount", player, args[1], usage))
            return false
        }

        return true
    }

    override fun execute(player: Player, args: Array<out String>) {
        val user = player.asUser() ?: return

        val target = args[0].asUser() ?: return
        val amount = args[1].toDouble()
        user.transferMoney(target, amount)
        player.sendColoured(translate("successfully.transferred.money", player, format(amount, 2), target.name))
        if(target.isOnline){
            // The !! relies on an online user always resolving to a Player.
            val targetPlayer = target.asPlayer()!!
            // Translated against the recipient's Player rather than the sender's.
            target.sendColoured(translate("received.transfer.of.money", targetPlayer, format(amount, 2), player.name))
        }
    }

    /**
     * Offers every online name except the sender's for any argument position, since args is not
     * inspected.
     */
    override fun onTabComplete(sender: CommandSender, args: Array<out String>): List<String?> {
        return Bukkit.getOnlinePlayers().map { it.name }.filter { it != sender.name }
    }
}
