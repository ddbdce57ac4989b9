/*
 * Rescues players who drop below y = -10 in the world_spawn world. The move handler marks the
 * player in a shared set and teleports them to spawn. The damage handler then cancels that
 * player's next fall damage and unmarks them. The set is the only link between the two handlers,
 * so a player stays marked until they next take fall damage.
 */
package com.evtatia.skyblockapi.listeners

import com.evtatia.skyblockapi.SkyblockAPI
import com.evtatia.skyblockapi.utils.Util.translate
import com.justxraf.networkapi.util.sendColoured
import java.util.HashSet
import java.util.UUID
import org.bukkit.Bukkit
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.EventPriority
import org.bukkit.event.Listener
import org.bukkit.event.entity.EntityDamageEvent
import org.bukkit.event.entity.EntityDamageEvent.DamageCause
import org.bukkit.event.player.PlayerMoveEvent

class VoidFallListener: Listener {

    private val fall : MutableSet<UUID> = HashSet()

    @EventHandler
    fun onVoidFall(event: PlayerMoveEvent) {
        val to = event.to ?: return

        if (to.world != Bukkit.getWorld("world_spawn")) return

        if (to.y > -10) return // Only handle falls below y = -10

        val player = event.player

        player.sendColoured(translate("you.fell.in.the.void", player))

        fall.add(player.uniqueId)

        SkyblockAPI.instance.spawn.teleport(player) // Teleport To Spawn
    }

    /**
     * LOWEST priority runs first in Bukkit, so the cancellation is already set when handlers at
     * higher priorities see the event.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    fun onPlayerVoidDeath(e: EntityDamageEvent) {
        val player = e.entity as? Player ?: return
        if (e.cause != DamageCause.FALL) return

        if (!fall.contains(player.uniqueId)) return

        e.isCancelled = true

        fall.remove(
            player.uniqueId)
    }
}
