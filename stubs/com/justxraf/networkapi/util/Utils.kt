// Stand-in for NetworkAPI's Utils: listener registration, dates, item names and users by name.
package com.justxraf.networkapi.util

import com.justxraf.networkapi.user.NetworkUser
import com.justxraf.networkapi.user.manager.NetworkUserManager
import java.text.SimpleDateFormat
import java.util.Date
import org.bukkit.Bukkit
import org.bukkit.entity.Player
import org.bukkit.event.Listener
import org.bukkit.inventory.ItemStack
import org.bukkit.plugin.Plugin

object Utils {
    fun registerListeners(plugin: Plugin, vararg listeners: Listener) =
        listeners.forEach { plugin.server.pluginManager.registerEvents(it, plugin) }

    fun toDate(millis: Long): String = SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(Date(millis))

    /** The item's readable name: DIAMOND_ORE becomes "Diamond Ore". */
    fun translateItemStack(item: ItemStack, player: Player): String =
        item.type.name.split("_").joinToString(" ") { it.lowercase().replaceFirstChar(Char::uppercase) }

    @JvmName("translateItemStackOf")
    fun ItemStack.translateItemStack(player: Player): String = translateItemStack(this, player)

    fun ItemStack.translate(player: Player): String = translateItemStack(this, player)

    fun asUser(name: String): NetworkUser? = Bukkit.getOfflinePlayer(name).takeIf { it.hasPlayedBefore() }
        ?.let { NetworkUserManager.instance.getUser(it.uniqueId) }
}
