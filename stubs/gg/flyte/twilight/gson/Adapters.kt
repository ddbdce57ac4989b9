// Stand-in for Twilight's Gson adapters (gg.flyte.twilight.gson): locations (world by name, coordinates,
// yaw and pitch) and item stacks (material and amount).
package gg.flyte.twilight.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import org.bukkit.Bukkit
import org.bukkit.Location
import org.bukkit.Material
import org.bukkit.inventory.ItemStack

object LocationAdapter : JsonSerializer<Location>, JsonDeserializer<Location> {
    override fun serialize(src: Location, type: Type, context: JsonSerializationContext): JsonElement = JsonObject().apply {
        addProperty("world", src.world?.name)
        addProperty("x", src.x)
        addProperty("y", src.y)
        addProperty("z", src.z)
        addProperty("yaw", src.yaw)
        addProperty("pitch", src.pitch)
    }

    override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): Location {
        val o = json.asJsonObject
        return Location(Bukkit.getWorld(o["world"].asString), o["x"].asDouble, o["y"].asDouble, o["z"].asDouble,
            o["yaw"].asFloat, o["pitch"].asFloat)
    }
}

object ItemStackAdapter : JsonSerializer<ItemStack>, JsonDeserializer<ItemStack> {
    override fun serialize(src: ItemStack, type: Type, context: JsonSerializationContext): JsonElement = JsonObject().apply {
        addProperty("type", src.type.name)
        addProperty("amount", src.amount)
    }

    override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): ItemStack {
        val o = json.asJsonObject
        return ItemStack(Material.valueOf(o["type"].asString), o["amount"].asInt)
    }
}
