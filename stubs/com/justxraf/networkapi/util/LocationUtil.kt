// Stand-in for NetworkAPI's LocationUtil: a location is safe in a loaded world within its height range.
package com.justxraf.networkapi.util

import org.bukkit.Bukkit
import org.bukkit.Location

object LocationUtil {
    fun isItSafe(location: Location): Boolean {
        val world = location.world ?: return false
        return Bukkit.getWorld(world.name) != null && location.y >= world.minHeight && location.y < world.maxHeight
    }
}
