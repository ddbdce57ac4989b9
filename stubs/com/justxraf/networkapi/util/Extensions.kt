// Stand-in for NetworkAPI's util extension functions: coloured chat and action bar lines, components from
// & colour codes, a player's Audience and NetworkUser, and sounds.
package com.justxraf.networkapi.util

import com.justxraf.networkapi.user.NetworkUser
import com.justxraf.networkapi.user.manager.NetworkUserManager
import net.kyori.adventure.audience.Audience
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer
import org.bukkit.Sound
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player

fun CommandSender.sendColoured(message: String) = sendMessage(message.replace(Regex("&(?=[0-9a-fk-orA-FK-OR])"), "§"))

fun Player.sendColouredActionBar(message: String) = asAudience().sendActionBar(message.toColorComponent())

fun String.toColorComponent(): Component = LegacyComponentSerializer.legacyAmpersand().deserialize(this)

/** The server's players are adventure audiences themselves. */
fun Player.asAudience(): Audience = this as Audience

fun Player.playSound(sound: Sound) = playSound(location, sound, 1f, 1f)

fun Player.asUser(): NetworkUser? = NetworkUserManager.instance.getUser(uniqueId)
