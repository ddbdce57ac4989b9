/*
 * When a player joins, hands over their stored offline rewards through their user record, and does
 * nothing if asUser finds no user.
 */
package com.evtatia.skyblockapi.listeners.rewards

import com.evtatia.skyblockapi.user.UserExtensions.asUser
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerJoinEvent

class UnclaimedRewardListener: Listener {

    @EventHandler
    fun onPlayerJoin(event: PlayerJoinEvent) {
        event.player.asUser()?.giveOfflineRewards()
    }
}
