/*
 * Shows a money balance: the sender's own with no arguments, or another user's when given one
 * name. canExecute decides whether the request is allowed. A user's SHARE_BALANCE flag hides their
 * balance from anyone lacking the hyperiol.admin.balance permission. execute then only formats the
 * amount to two decimals and sends it. Tab completion suggests other online players for the single
 * argument.
 */
package com.evtatia.skyblockapi.commands.currency

import com.github.supergluelib.foundation.format
import com.evtatia.skyblockapi.user.UserExtensions.asUser
import com.evtatia.skyblockapi.user.UserExtensions.sendColoured
import com.evtatia.skyblockapi.user.UserSettingsFlag
import com.evtatia.skyblockapi.utils.Util
import com.justxraf.networkapi.commands.Command
import com.justxraf.networkapi.util.sendColoured
import org.bukkit.Bukkit
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player

class BalanceCommand : Command("portfel", arrayOf("bal", "money", "balance", "kasa"), "hyperiol.balance.balance") {

    override fun canExecute(player: Player, args: Array<String>): Boolean {
        // If there are no args, it's safe. It just shows own balance.
        if (args.isEmpty()) return true

        val usage = Util.translate("usage.balance.command", player)

        // More than one argument is rejected; the empty case has already returned above.
        if (args.size != 1) {
            player.sendColoured(Util.translate("wrong.amount.of.arguments", player, usage))
            return false
        }

        val target = args[0].asUser() ?: run {
            player.sendColoured(Util.translate("player.does.not.exist", player, args[0],usage))
            return false
        }


        // Naming yourself with sharing off is also denied unless the admin permission is held,
        // because the flag is checked without comparing the target to the sender.
        if (!target.getFlagBoolean(UserSettingsFlag.SHARE_BALANCE)) {
            if (!player.hasPermission("hyperiol.admin.balance")) {
                player.sendColoured(Util.translate("permission.denied.for.seeing.balance", player))
                return false
            }
        }

        return true
    }

    override fun execute(player: Player, args: Array<String>) {
        // A sender without a resolvable user gets no message at all.
        val user = player.asUser() ?: return

        // Showing own balance.
        if (args.isEmpty()) {
            user.sendColoured(
                Util.translate("account.balance", player, user.money.format(2))
            )
            return
        }

        // Target balance.
        val target = args[0].asUser() ?: return

        user.sendColoured(
            Util.translate("account.balance.of.a.player", player, target.name, target.money.format(2))
        )
    }

    override fun onTabComplete(sender: CommandSender, args: Array<String>): List<String> {
        if (args.size == 1) {
            return Bukkit.getOnlinePlayers().map { plr -> plr.name }.filter { it != sender.name }
        }
        return listOf()
    }
}
