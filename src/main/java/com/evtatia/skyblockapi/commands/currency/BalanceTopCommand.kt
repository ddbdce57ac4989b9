/*
 * Shows one page of the balance leaderboard held by LeaderboardManager.instance, ten entries per
 * page. canExecute refuses an empty leaderboard, a page PageUtil reports as invalid and a
 * non-numeric page, so execute can call toInt() on args[0] again without guarding it. execute
 * gathers the reply into a list: header, page indicator, one line per ranked user, the sender's
 * rank, update time and total. It then sends the lines in order. Tab completion offers the page
 * numbers.
 */
package com.evtatia.skyblockapi.commands.currency

import com.github.supergluelib.foundation.format
import com.evtatia.skyblockapi.leaderboard.LeaderboardManager
import com.evtatia.skyblockapi.user.UserExtensions.asUser
import com.evtatia.skyblockapi.user.UserSettingsFlag
import com.evtatia.skyblockapi.utils.Util
import com.justxraf.networkapi.commands.Command
import com.justxraf.networkapi.util.PageUtil
import com.justxraf.networkapi.util.Utils
import com.justxraf.networkapi.util.sendColoured
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player

class BalanceTopCommand : Command("najbogatsi", arrayOf("balancetop", "baltop"), "hyperiol.balance.top") {

    override fun canExecute(player: Player, args: Array<String>): Boolean {
        val usage = Util.translate("usage.balance.top", player)

        if (LeaderboardManager.instance.balanceLeaderboard.isEmpty()) {
            player.sendColoured(Util.translate("ranking.is.empty", player))
            return false
        }

        // A non-numeric page makes toInt() throw NumberFormatException, which is reported as an
        // incorrect amount. Arguments after the first are not checked and only args[0] is used.
        try {
            if (args.isNotEmpty()) {
                if (!PageUtil.isPageValid(LeaderboardManager.instance.balanceLeaderboard, args[0].toInt(), 10)) {
                    player.sendColoured(Util.translate("wrong.page", player, usage))
                    return false
                }
            }
        } catch (e: NumberFormatException) {
            player.sendColoured(Util.translate("incorrect.amount", player, usage))
            return false
        }

        return true
    }

    override fun execute(player: Player, args: Array<String>) {
        val user = player.asUser() ?: return
        val leaderboardManager = LeaderboardManager.instance
        val stats = leaderboardManager.balanceLeaderboard

        // With no argument, page 1 is shown. The result maps rank to user and is used both for the
        // entry lines and for checking whether the sender's rank is on this page.
        val page = PageUtil.getPageItems(stats, if (args.isEmpty()) 1 else args[0].toInt(), 10)
        val playerRank = leaderboardManager.getRankFor(user)
        val message: MutableList<String> = mutableListOf()

        message.add("&6&m-".repeat(30))
        message.add(Util.translate("the.richest.on.skyblock", player))
        // The indicator reads current/last; a last page of 0 is shown as 1.
        message.add(
            "&8(${Util.translate("page", player)} ${
                if (args.isEmpty()) 1 else args[0]
                    .toInt()
            }/${PageUtil.getLastPage(stats.map { it.key }, 10).let { last -> if (last == 0) 1 else last }})"
        )
        // A user's money appears only when their SHARE_BALANCE flag is on; otherwise a translated
        // hidden text stands in its place.
        message.addAll(
            page.map { (rank, u) ->
                " &7${rank}. ${u.name} ${
                    if (u.getFlagBoolean(UserSettingsFlag.SHARE_BALANCE)) "($${
                        u.money.format(2)
                    })" else Util.translate("balance.hidden", player)
                }."
            }
        )

        message.addAll(
            when {
                // A null rank means the sender is not ranked. A rank already listed on this page
                // adds only a blank line, and any other rank is printed below the list.
                playerRank == null -> arrayOf(
                    "", Util.translate("have.to.be.in.top", player, "1000")
                )
                page.containsKey(playerRank) -> arrayOf("")
                else -> arrayOf("", "${Util.translate("your.place", player)} &b${LeaderboardManager.instance.getRankFor(user)}&7")
            }
        )
        message.add(Util.translate("updated", player, Utils.toDate(leaderboardManager.lastUpdate)))
        // The same literal "1000" used in the have.to.be.in.top message is shown beside the
        // leaderboard's entry count.
        message.add(Util.translate("total.amount.of.players.in.top", player, "1000", stats.size.toString()))
        message.add("&6&m-".repeat(30))

        message.forEach { line -> player.sendColoured(line) }
    }

    override fun onTabComplete(sender: CommandSender, args: Array<String>): List<String> {
        if (args.size == 1) {
            // Suggests every page from 1 to the last; if the last page is 0, the range is empty
            // and nothing is offered.
            return (1..PageUtil.getLastPage(LeaderboardManager.instance.balanceLeaderboard.map { it.key }, 10)).map { it.toString() }
        }
        return listOf()
    }
}
