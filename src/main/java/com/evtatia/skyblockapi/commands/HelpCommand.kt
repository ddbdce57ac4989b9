/*
 * Answers the help command and its alias pomoc. With no argument it lists every HelpCategory as a
 * clickable command suggestion. With one argument it prints that category's translated description
 * and the HelpItems entries tagged with it. canExecute checks the argument by enum name or by
 * translated name. execute assumes that check has passed, because HelpCategory.valueOf throws on
 * an unknown name. All player-facing text is resolved per player through Util.translate.
 */
package com.evtatia.skyblockapi.commands

import com.evtatia.skyblockapi.user.UserExtensions.asPlayer
import com.evtatia.skyblockapi.user.UserExtensions.asUser
import com.evtatia.skyblockapi.utils.Util
import com.justxraf.networkapi.commands.Command
import com.justxraf.networkapi.util.asAudience
import com.justxraf.networkapi.util.sendColoured
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player

class HelpCommand : Command("help", arrayOf("pomoc")) {
    override fun canExecute(player: Player, args: Array<String>): Boolean {
        if (args.isEmpty()) return true
        // Accepts the English enum name in any case, for example "shop" or "Shop" matching SHOP.
        return if (HelpCategory.entries.any { it.name == args[0].uppercase() }) {
            true
        } else if (HelpCategory.entries.any { it.name.lowercase() == Util.translate(args[0].lowercase(), player) } ) {
            true
        } else {
            player.sendColoured(Util.translate("category.does.not.exist", player))
            false
        }
    }

    override fun execute(player: Player, args: Array<String>) {
        if (args.isEmpty()) {
            // The separator line is the colour-and-strikethrough code followed by a dash, repeated
            // 20 times.
            player.sendColoured("&7&m-".repeat(20))
            player.sendColoured(" ")
            player.sendColoured(Util.translate("help.title", player))
            player.sendColoured(" ")
            player.sendColoured(Util.translate("help.description", player, HelpCategory.entries.size.toString()))
            val help = Util.translate("help", player)
            for (it in HelpCategory.entries) {
                // The suggested command is built from translated words, so both "help" and the
                // category name appear in the player's language.
                val command = "/${help} ${Util.translate(it.name.lowercase(), player)}"
                // Position parity alternates row colours, for example ISLAND (1) gets &8 and LOGIN
                // (2) gets &7.
                val color = if (it.pos % 2 == 0) "&7" else "&8"
                val audience = player.asAudience()
                audience.sendMessage(
                    Util.runCommandSuggestion(
                        "command.suggestion",
                        player,
                        command,
                        Util.translate("click.to.use", player, command),
                        color,
                        command,
                        Util.translate(it.shortDescription, player)
                    )
                )
            }
            player.sendColoured("&7")
            player.sendColoured(Util.translate("not.sure", player))
            player.sendColoured("&7")
        } else {
            val category: HelpCategory = if (HelpCategory.entries.any {it.name == args[0].uppercase()}) {
                HelpCategory.valueOf(args[0].uppercase())
            } else {
                // This branch runs when the argument passed canExecute only through its
                // translation, so the translated text is upper-cased to rebuild the enum name.
                HelpCategory.valueOf(Util.translate(args[0].lowercase(), player).uppercase())
            }
            val builder: MutableList<String> = mutableListOf()
            builder.add("&7")
            builder.add(Util.translate("topic.help.title", player, Util.translate(category.name.lowercase(), player)))
            builder.add("&7")
            for (it in category.description) {
                builder.add("&7${Util.translate(it, player)}\n")
            }
            // Keeps the HelpItems declaration order, and that order decides the row colours below.
            val commands = HelpItems.entries.filter { it.category == category }
            if (commands.isEmpty()) {
                builder.add(Util.translate("no.command.to.show", player))
            } else {
                builder.add(Util.translate("available.commands", player))
            }
            for ((i, it) in commands.withIndex()) {
                // Even-indexed rows use the lighter palette and odd ones the darker, with
                // separator, command and description colours in that order.
                val colors = if (i % 2 == 0) {
                    arrayOf("&7", "&6", "&f")
                } else {
                    arrayOf("&8", "&e", "&7")
                }
                builder.add(
                    " ${colors[0]}- ${colors[1]}${Util.translate(it.command, player)} ${colors[0]}- ${colors[2]}${Util.translate(it.description, player)}"
                )
            }
            builder.addAll(listOf(
                "&7",
                Util.translate("have.an.idea", player) + "\n"
            ))
            for (it in builder) {
                player.sendColoured(it)
            }
            player.sendColoured("&7&m-".repeat(20))
        }
    }

    override fun onTabComplete(sender: CommandSender, args: Array<String>): List<String> {
        val builder : MutableList<String> = mutableListOf()
        if (args.size == 1) {
            HelpCategory.entries.forEach {
                // The !! operators throw if the sender has no user or player. The lookup is
                // repeated on each pass of the loop, though its result does not change.
                val user = sender.asUser()!!
                val player = user.asPlayer()!!
                // Suggestions are localized names, which canExecute accepts through its
                // translated-name check.
                val formattedName = Util.translate(it.name.lowercase(), player)
                builder.add(formattedName)
            }
        }
        return builder
    }
}
