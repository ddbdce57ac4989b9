package com.evtatia.skyblockapi.commands.currency

import com.github.supergluelib.foundation.format
import com.evtatia.skyblockapi.user.UserExtensions.asPlayer
import com.evtatia.skyblockapi.user.UserExtensions.asUser
import com.evtatia.skyblockapi.user.UserExtensions.sendColoured
import com.evtatia.skyblockapi.utils.Util
import com.justxraf.networkapi.commands.Command
import com.justxraf.networkapi.util.sendColoured
import org.bukkit.Bukkit
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player

class AddBalanceCommand : Command("addbal", "hyperiol.balance.admin.add") {

    override fun canExecute(player: Player, args: Array<String>): Boolean {
        val usage = Util.translate("usage.add.balance.command", player)

        // Exactly two arguments are required: a player name and an amount.
        if (args.size != 2) {
            player.sendColoured(Util.translate("wrong.amount.of.arguments", player, usage))
            return false
        }

        args[0].asUser() ?: run {
            player.sendColoured(Util.translate("player.does.not.exist", player, args[0], usage))
            return false
        }

        args[1].toDoubleOrNull() ?: run {
            player.sendColoured(Util.translate("incorrect.amount", player, usage))
            return false
        }

        return true
    }

    override fun execute(player: Player, args: Array<String>) {
        val user = player.asUser() ?: return
        val target = args[0].asUser() ?: return
        val amount = args[1].toDouble()

        target.money += amount

        // Comparing unique ids picks the self-add message when the sender names themselves; only
        // in the other branch is the target told as well.
        if (user.uniqueId == target.uniqueId) {
            user.sendColoured(Util.translate("successfully.added.money.to.yourself", player, amount.format(2)))
        } else {
            user.sendColoured(
                Util.translate(
                    "successfully.added.money.for.target", player, amount.format(2), target.name
                )
            )

            // The non-null assertion on asPlayer() below depends on this isOnline check.
            if (target.isOnline) {
                target.sendColoured(
                    Util.translate(
                        "admin.successfully.added.money", target.asPlayer()!!, user.name, amount.format(2)
                    )
                )
            }
        }
    }

    override fun onTabComplete(sender: CommandSender, args: Array<String>): List<String> {
        if (args.size == 1) {
            return Bukkit.getOnlinePlayers().map { plr -> plr.name }.filter { it != sender.name }
        }
        return listOf()
    }
}
