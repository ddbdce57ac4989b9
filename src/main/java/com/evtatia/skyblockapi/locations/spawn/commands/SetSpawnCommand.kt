/*
 * Command that moves the shared spawn to the caller's current location, saves it and also makes
 * that location the world's own spawn point. Access relies on the hyperiol.spawn.set permission
 * string passed to Command, since canExecute accepts every call.
 */
package com.evtatia.skyblockapi.locations.spawn.commands

import com.evtatia.skyblockapi.SkyblockAPI
import com.evtatia.skyblockapi.utils.Util.translate
import com.justxraf.networkapi.NetworkAPI
import com.justxraf.networkapi.commands.Command
import com.justxraf.networkapi.util.sendColoured
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player

class SetSpawnCommand : Command("setspawn", "hyperiol.spawn.set") {

    val main: SkyblockAPI = SkyblockAPI.instance

    override fun canExecute(player: Player, args: Array<String>): Boolean {
        return true
    }

    override fun execute(player: Player, args: Array<String>) {
        val location = player.location

        // Bukkit Location equality also compares yaw and pitch, so standing on the same spot but
        // facing another way counts as a new spawn.
        if (location == main.spawn.location) {
            player.sendColoured(translate("location.already.a.spawn", player))
            return
        }

        main.spawn.changeSpawnLocation(location)
        player.sendColoured(translate("set.spawn.location", player))

        // Saves main.spawn directly, the same call that Spawn.saveSpawn makes.
        NetworkAPI.getInstance().persist.save(main, main.spawn)

        // We will also want to set the default spawn location of the world!
        location.world?.setSpawnLocation(location)
    }

    override fun onTabComplete(sender: CommandSender, args: Array<String>): List<String> {
        return emptyList()
    }
}
