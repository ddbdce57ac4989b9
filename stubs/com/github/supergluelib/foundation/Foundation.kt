// Stand-in for SuperglueLib's foundation helpers: number formatting and giving items.
package com.github.supergluelib.foundation

import java.util.Locale
import org.bukkit.entity.Player
import org.bukkit.inventory.ItemStack

fun format(value: Double, decimals: Int): String = String.format(Locale.ROOT, "%.${decimals}f", value)

@JvmName("formatDouble")
fun Double.format(decimals: Int): String = format(this, decimals)

/** Into the inventory, or dropped at the player's feet when it is full. */
fun Player.giveOrDropItem(item: ItemStack) {
    inventory.addItem(item).values.forEach { world.dropItem(location, it) }
}
