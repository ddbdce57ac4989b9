/*
 * Converts Reward objects to and from JSON objects whose string "type" field picks the subtype and
 * whose other fields hold that subtype's values. Reading checks the object shape, the type name
 * and each required field in turn, throws JsonParseException on the first problem, and hands
 * nested ItemStack values to the Gson context. Writing adds uniqueId, then the type name and
 * fields under the keys reading expects, so a written reward of a listed subtype reads back as the
 * same kind.
 */
package com.evtatia.skyblockapi.rewards.adapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import com.evtatia.skyblockapi.rewards.RewardType
import com.evtatia.skyblockapi.rewards.reward.ItemReward
import com.evtatia.skyblockapi.rewards.reward.ItemRewardWithChance
import com.evtatia.skyblockapi.rewards.reward.ItemRewardWithRandomAmount
import com.evtatia.skyblockapi.rewards.reward.MoneyReward
import com.evtatia.skyblockapi.rewards.reward.PermissionReward
import com.evtatia.skyblockapi.rewards.reward.Reward
import com.evtatia.skyblockapi.rewards.reward.XpReward
import org.bukkit.inventory.ItemStack
import java.lang.reflect.Type

/**
 * Holds no state, so a single shared instance serves both reading and writing.
 */
object RewardAdapter : JsonDeserializer<Reward>, JsonSerializer<Reward> {

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): Reward {
        if (json == null)
            throw JsonParseException("JSON cannot be null.")

        if (json !is JsonObject)
            throw JsonParseException("Not a valid JSON Object.")

        // A missing key gives Kotlin null and fails here; an explicit JSON null is a JsonNull
        // element, so it passes this check and is rejected by the string test below.
        val typeElement = json["type"] ?: throw JsonParseException("Invalid JSON format, some required values are null.")

        if (!typeElement.isJsonPrimitive || !typeElement.asJsonPrimitive.isString)
            throw JsonParseException("\"type\" not of type string.")

        // Matching ignores case: "item_with_chance" becomes "ITEM_WITH_CHANCE" and selects that
        // entry.
        val type = typeElement.asString.uppercase()

        val rewardType = RewardType.entries.find { it.name == type } ?: throw JsonParseException("Invalid JSON, Invalid Reward Type Provided.")

        // Only presence is checked here; each branch reads the value with asInt, so a non-numeric
        // uniqueId fails there through Gson rather than with a JsonParseException.
        val uniqueIdElement = json["uniqueId"] ?: throw JsonParseException("Missing 'uniqueId' for a reward.")

        return when (rewardType) {
            RewardType.ITEM -> {
                // getAsJsonArray yields null when the key is absent, which the elvis turns into a
                // parse error.
                val itemsArray = json.getAsJsonArray("items") ?: throw JsonParseException("Missing 'items' array for ITEM reward.")
                // The anonymous TypeToken subclass keeps the List<ItemStack> element type at
                // runtime, so the context builds ItemStack elements.
                val itemListType = object : TypeToken<List<ItemStack>>() {}.type
                val items: List<ItemStack> = context!!.deserialize(itemsArray, itemListType)
                ItemReward(uniqueIdElement.asInt, items)
            }

            RewardType.ITEM_WITH_CHANCE -> {
                val chanceElement = json["chance"] ?: throw JsonParseException("Missing 'chance' for ITEM_WITH_CHANCE reward.")
                val itemElement = json["item"] ?: throw JsonParseException("Missing 'item' for ITEM_WITH_CHANCE reward.")

                if (!chanceElement.isJsonPrimitive || !chanceElement.asJsonPrimitive.isNumber) {
                    throw JsonParseException("'chance' must be a number.")
                }

                // The value was checked to be a number, but asInt keeps only the integer part, so
                // 12.7 is stored as 12.
                val chance = chanceElement.asInt

                val item: ItemStack = context!!.deserialize(itemElement, ItemStack::class.java)

                ItemRewardWithChance(uniqueIdElement.asInt, chance, item)
            }

            RewardType.ITEM_WITH_RANDOM_AMOUNT -> {
                val fromElement = json["from"] ?: throw JsonParseException("Missing 'from' for ITEM_WITH_RANDOM_AMOUNT reward.")
                val toElement = json["to"] ?: throw JsonParseException("Missing 'to' for ITEM_WITH_RANDOM_AMOUNT reward.")
                val chanceElement = json["chance"] ?: throw JsonParseException("Missing 'chance' for ITEM_WITH_RANDOM_AMOUNT reward.")
                val itemElement = json["item"] ?: throw JsonParseException("Missing 'item' for ITEM_WITH_RANDOM_AMOUNT reward.")

                // Fields are tested in list order, so if both from and to are strings the message
                // names 'from'.
                checkNumbers(listOf("from", "to", "chance"), listOf(fromElement, toElement, chanceElement))

                val item: ItemStack = context!!.deserialize(itemElement, ItemStack::class.java)

                ItemRewardWithRandomAmount(uniqueIdElement.asInt, fromElement.asInt, toElement.asInt, chanceElement.asInt, item)
            }

            RewardType.MONEY -> {
                val amountElement = json["amount"] ?: throw JsonParseException("Missing 'amount' array for MONEY reward.")
                if (!amountElement.isJsonPrimitive || !amountElement.asJsonPrimitive.isNumber) {
                    throw JsonParseException("'amount' must be a number for MONEY reward.")
                }
                // asDouble keeps fractions, so an amount of 12.5 is stored as 12.5, unlike the Int
                // fields of the other types.
                MoneyReward(uniqueIdElement.asInt, amountElement.asDouble)
            }

            RewardType.PERMISSION -> {
                val permissionElement = json["permission"] ?: throw JsonParseException("Missing 'permission' for PERMISSION reward.")
                val nameElement = json["name"] ?: throw JsonParseException("Missing 'name' for PERMISSION reward.")

                // Pairing each element with its key lets one loop report which field failed;
                // permission is tested before name.
                listOf("permission" to permissionElement, "name" to nameElement).forEach { (name, element) ->
                    if (!element.isJsonPrimitive || !element.asJsonPrimitive.isString) {
                        throw JsonParseException("'$name' must be a string.")
                    }
                }

                PermissionReward(uniqueIdElement.asInt, permissionElement.asString, nameElement.asString)
            }

            RewardType.EXPERIENCE -> {
                val amountElement = json["amount"] ?: throw JsonParseException("Missing 'amount' for EXPERIENCE reward.")
                if (!amountElement.isJsonPrimitive || !amountElement.asJsonPrimitive.isNumber) {
                    throw JsonParseException("'amount' must be a number for EXPERIENCE reward.")
                }
                // Experience is read with asInt, so an amount of 7.9 is stored as 7.
                XpReward(uniqueIdElement.asInt, amountElement.asInt)
            }

            // Types without their own handling fall back to a fixed money reward.
            else -> MoneyReward(uniqueIdElement.asInt, 100.0)
        }
    }

    /**
     * Each type string written below equals a RewardType name, so deserialize finds the matching
     * entry.
     */
    override fun serialize(
        reward: Reward?,
        type: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // Null input yields JSON null rather than an exception, and without a context the nested
        // items could not be serialized, so that case returns JSON null too.
        if (reward == null || context == null) return JsonNull.INSTANCE
        val json = JsonObject()
        // uniqueId is added for every subtype, before the branch that adds type-specific fields.
        json.addProperty("uniqueId", reward.uniqueId)

        // A Reward subtype not listed here yields an object with only its uniqueId.
        when (reward) {
            is ItemReward -> {
                json.addProperty("type", "ITEM")
                // The whole list goes through the context, mirroring the TypeToken list read in
                // deserialize.
                json.add("items", context.serialize(reward.items))
            }

            is ItemRewardWithChance -> {
                json.addProperty("type", "ITEM_WITH_CHANCE")
                json.addProperty("chance", reward.chance)
                json.add("item", context.serialize(reward.item))
            }

            is ItemRewardWithRandomAmount -> {
                json.addProperty("type", "ITEM_WITH_RANDOM_AMOUNT")
                json.addProperty("from", reward.from)
                json.addProperty("to", reward.to)
                json.addProperty("chance", reward.chance)
                json.add("item", context.serialize(reward.item))
            }

            is MoneyReward -> {
                json.addProperty("type", "MONEY")
                json.addProperty("amount", reward.amount)
            }

            is PermissionReward -> {
                json.addProperty("type", "PERMISSION")
                json.addProperty("permission", reward.permission)
                json.addProperty("name", reward.name)
            }

            is XpReward -> {
                json.addProperty("type", "EXPERIENCE")
                json.addProperty("amount", reward.amount)
            }
        }
        return json
    }

    /**
     * zip pairs names and elements by position and stops at the shorter list, so both lists must
     * be the same length for every field to be checked.
     */
    private fun checkNumbers(names: List<String>, elements: List<JsonElement>) {
        names.zip(elements).forEach { (name, element) ->
            if (!element.isJsonPrimitive || !element.asJsonPrimitive.isNumber) {
                throw JsonParseException("'$name' must be a number.")
            }
        }
    }
}
