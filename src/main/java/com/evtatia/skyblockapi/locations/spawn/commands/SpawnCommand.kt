/*
 * Player command that teleports the caller to the shared spawn once two checks in canExecute pass.
 * It rejects a spawn that still sits at the default point in the world named world, and one that
 * LocationUtil.isItSafe rejects.
 */
package com.evtatia.skyblockapi.locations.spawn.commands

import com.evtatia.skyblockapi.SkyblockAPI
import com.evtatia.skyblockapi.locations.spawn.Spawn
import com.evtatia.skyblockapi.utils.Util.translate
import com.justxraf.networkapi.commands.Command
import com.justxraf.networkapi.util.LocationUtil
import com.justxraf.networkapi.util.sendColoured
import org.bukkit.Bukkit
import org.bukkit.Location
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player

class SpawnCommand : Command("spawn") {

    val main: SkyblockAPI = SkyblockAPI.instance
    /**
     * Read once at construction; changeSpawnLocation mutates this same object, so later /setspawn
     * changes are still seen here.
     */
    val spawn: Spawn

    init {
        this.spawn = this.main.spawn
    }

    override fun canExecute(player: Player, args: Array<String>): Boolean {
        // A spawn equal to 0,0,0 in world, with zero yaw and pitch, is treated as never set; if
        // world is not loaded the !! throws.
        if (spawn.location == Location(Bukkit.getWorld("world")!!, 0.0 ,0.0 ,0.0)) {
            player.sendColoured(translate("spawn.not.available", player))
            return false
        }

        if (!LocationUtil.isItSafe(spawn.location)) {
            player.sendColoured(translate("error.occurred.spawn", player))
            return false
        }

        return true
    }

    override fun execute(player: Player, args: Array<String>) {
        spawn.teleport(player)
    }
    
    override fun onTabComplete(sender: CommandSender, args: Array<String>): List<String> {
        return emptyList()
    }
}
