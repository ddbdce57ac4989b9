// Stand-in for NetworkAPI's Persist: keeps one object per class as JSON in a plugin's data folder.
package com.justxraf.networkapi.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import gg.flyte.twilight.gson.ItemStackAdapter
import gg.flyte.twilight.gson.LocationAdapter
import java.io.File
import org.bukkit.Location
import org.bukkit.inventory.ItemStack
import org.bukkit.plugin.Plugin

class Persist {
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(Location::class.java, LocationAdapter)
        .registerTypeAdapter(ItemStack::class.java, ItemStackAdapter)
        .setPrettyPrinting()
        .create()

    fun getFile(plugin: Plugin, clazz: Class<*>): File = File(plugin.dataFolder, clazz.simpleName.lowercase() + ".json")

    fun fileExists(plugin: Plugin, clazz: Class<*>): Boolean = getFile(plugin, clazz).exists()

    fun save(plugin: Plugin, obj: Any) {
        plugin.dataFolder.mkdirs()
        getFile(plugin, obj.javaClass).writeText(gson.toJson(obj))
    }

    fun <T> load(clazz: Class<T>, file: File): T? = if (file.exists()) gson.fromJson(file.readText(), clazz) else null
}
