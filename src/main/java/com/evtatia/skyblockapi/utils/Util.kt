/*
 * Resolves resource keys into text localized to the player's locale through
 * SkyBlockResourcesManager, then fills placeholders with String.format. The plain-string and role
 * helpers log failures and return an empty string, while the component builders add hover text and
 * a click action and let exceptions propagate.
 */
package com.evtatia.skyblockapi.utils

import com.evtatia.skyblockapi.translations.SkyBlockResourcesManager
import com.evtatia.skyblockapi.user.Role
import com.justxraf.networkapi.util.toColorComponent
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.event.ClickEvent
import net.kyori.adventure.text.event.HoverEvent
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer
import org.bukkit.entity.Player

object Util {

    private val legacyComponentSerializer = LegacyComponentSerializer.legacyAmpersand()


    /**
     * Captured once when Util is first used, so SkyBlockResourcesManager.instance must already be
     * set by then.
     */
    private val skyBlockResourcesManager = SkyBlockResourcesManager.instance

    /**
     * Both this and the extension compile to translate(String, Player, String[]) on the JVM, so
     * this one is renamed to avoid the clash.
     */
    @JvmName("translateKey")
    fun translate(key: String, player: Player, vararg args: String): String = key.translate(player, *args)

    fun String.translate(player: Player, vararg args: String): String {
        return try {
            // A resource "Level %s" with argument "5" yields "Level 5"; a missing argument throws
            // and falls to the catch.
            String.format(skyBlockResourcesManager.getString(this, player.locale), *args)
        } catch (e: Exception) {
            e.printStackTrace()
            println("Error occurred while translation string: $this. Exception: $e");
            ""
        }
    }


    fun translateComponentWithClickEvent(
        key: String,
        player: Player,
        link: String,
        hoverText: String,
        vararg args: String
    ): Component {
        return String.format(
            skyBlockResourcesManager.getString(
                key,
                player.locale
            ), *args
        ).toColorComponent()
            .hoverEvent(HoverEvent.showText(hoverText.translate(player).toColorComponent()))
            .clickEvent(ClickEvent.openUrl(link))
    }


    fun runCommandSuggestion(
        key: String,
        player: Player,
        suggestion: String,
        hoverText: String,
        vararg args: String
    ): Component {
        return String.format(
            skyBlockResourcesManager.getString(
                key,
                player.locale
            ), *args
        ).toColorComponent()
            .hoverEvent(HoverEvent.showText(hoverText.toColorComponent()))
            .clickEvent(ClickEvent.runCommand(suggestion))
    }



    fun Role.translateRole(player: Player): String {
        return try {
            // The key is the role's name lowercased, so a role named OWNER looks up "owner".
            skyBlockResourcesManager.getString(this.name.lowercase(), player.locale)
        } catch (e: Exception) {
            e.printStackTrace()
            println("Error occurred while translation string: $this. Exception: $e")
            ""
        }
    }


}
