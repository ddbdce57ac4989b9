/*
 * Holds the server spawn location, saves itself through the NetworkAPI persist store and teleports
 * players there. teleport needs a user record for the player and returns before any message, move
 * or event when there is none.
 */
package com.evtatia.skyblockapi.locations.spawn

import com.evtatia.skyblockapi.SkyblockAPI
import com.evtatia.skyblockapi.api.teleports.SpawnTeleportEvent
import com.evtatia.skyblockapi.user.UserExtensions.asUser
import com.evtatia.skyblockapi.utils.Util.translate
import com.justxraf.networkapi.NetworkAPI
import com.justxraf.networkapi.util.playSound
import org.bukkit.Bukkit
import org.bukkit.Location
import org.bukkit.Sound
import org.bukkit.entity.Player

class Spawn(
    var location: Location
) {

    fun saveSpawn() {
        NetworkAPI.getInstance().persist.save(SkyblockAPI.instance, this)
    }

    /**
     * Only replaces the in-memory location, so saveSpawn must run afterwards for the change to be
     * stored.
     */
    fun changeSpawnLocation(newLocation: Location) {
        this.location = newLocation
    }

    @JvmOverloads
    fun teleport(player: Player, sendMessage: Boolean = true) {
        val user = player.asUser() ?: return

        if (sendMessage) user.sendActionBar(translate("teleporting.to.spawn", player))

        player.teleport(location)
        player.playSound(Sound.ENTITY_ENDERMAN_TELEPORT)

        // Fired only after the teleport call and the sound, with the player's user record.
        Bukkit.getPluginManager().callEvent(SpawnTeleportEvent(user))
    }
}
