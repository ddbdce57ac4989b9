/*
 * Removes an amount from a named user's balance as an admin command. canExecute checks the
 * argument count, resolves the name, parses the amount and refuses if the target holds less than
 * that amount. Each failure sends its own translated message with the usage text. execute parses
 * the argument again, calls withdrawMoney and reports the result to the admin. If the target is
 * online, it also reports to them. The target need not be online for the withdrawal itself.
 */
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

class WithdrawCommand: Command("withdraw", "hyperiol.balance.admin.withdraw") {
    override fun canExecute(player: Player, args: Array<out String>): Boolean {
        val user = player.asUser() ?: return false
        val usage = translate("withdraw.usage", player)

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
            val amount = args[1].toDouble()
            // Equal amounts pass: a balance of 50 allows 50 but refuses 50.01.
            if(target.money < amount) {
                // The message carries the target's name, the requested amount and the current
                // balance, both formatted to two decimals.
                user.sendColoured(translate("not.enough.money.to.withdraw", player, target.name, format(amount, 2), format(target.money, 2), usage))
                return false
            }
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
        // Delegates the deduction to the user object instead of assigning money here.
        target.withdrawMoney(amount)
        user.sendColoured(translate("successfully.withdrawn", player, format(amount, 2), target.name))

        if(target.isOnline) {
            // The !! relies on an online user always resolving to a Player.
            val targetPlayer = target.asPlayer()!!
            target.sendColoured(translate("admin.withdrawn", targetPlayer, player.name, format(amount, 2)))
        }
    }

    /**
     * Name suggestions apply only to the first argument; the amount position gets an empty list.
     */
    override fun onTabComplete(sender: CommandSender, args: Array<out String>): List<String?> =
        if(args.size == 1) Bukkit.getOnlinePlayers().map { it.name }.filter { it != sender.name }
        else emptyList()
}
