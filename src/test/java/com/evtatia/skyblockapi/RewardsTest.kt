/*
 * Checks rewards. RewardsHandler gives ids to reward data and returns the built rewards. A reward
 * reaches an online user at once, while an offline user gets XP at once and items and money on the
 * next join. Each reward describes itself in colour-coded lines. RewardAdapter turns each reward
 * type into JSON and back, and refuses malformed input with a specific message.
 */
package com.evtatia.skyblockapi

import com.evtatia.skyblockapi.rewards.RewardsHandler
import com.evtatia.skyblockapi.rewards.adapter.RewardAdapter
import com.evtatia.skyblockapi.rewards.data.*
import com.evtatia.skyblockapi.rewards.reward.*
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import gg.flyte.twilight.gson.ItemStackAdapter
import org.bukkit.Material
import org.bukkit.inventory.ItemStack
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class RewardsTest : ServerTest() {
    private val handler = RewardsHandler.instance
    /**
     * addRewards takes data objects and returns their ids; each id is looked up again, and !!
     * fails if nothing was stored under it.
     */
    private fun rewards(vararg data: RewardData) = handler.addRewards(data.toList()).map { handler.getReward(it)!! }

    @Test
    fun `rewards get ids and are delivered to an online user with a message, a permission reward granting its node`() {
        run("join Steve")
        // Chance 100 makes the chance rewards certain, and a range of 3 to 3 always gives 3, so
        // the output is fixed.
        val all = rewards(ItemRewardData(listOf(ItemStack(Material.DIAMOND, 2))), ItemWithChanceRewardData(100, ItemStack(Material.EMERALD)),
            ItemWithRandomAmountRewardData(3, 3, 100, ItemStack(Material.IRON_INGOT)), MoneyRewardData(5.0), XpRewardData(40), PermissionRewardData("vip.fly", "fly"))
        // Six rewards get six distinct ids.
        assertEquals(6, all.map { it.uniqueId }.toSet().size)
        // The lines produced while delivering are read back, both chat lines and [item] lines.
        val out = calling { all.forEach { it.sendReward(user("Steve")) } }
        assertEquals(listOf("You received 2x Diamond!", "You received 1x Emerald!", "You received 3x Iron Ingot!", "You received \$5.00!", "You received 40 XP!",
            "You received access to fly!"), out.of("Steve"))
        // Each item stack shows up as one given-item line with its amount and material.
        assertTrue(out.containsAll(listOf("Steve [item]: 2 x DIAMOND", "Steve [item]: 1 x EMERALD", "Steve [item]: 3 x IRON_INGOT")))
        assertEquals(5.0 to 40, user("Steve").let { it.money to it.xp })
        // The permission reward grants vip.fly to the player, while its name "fly" appears in the
        // message.
        assertTrue(server.getPlayer("Steve").hasPermission("vip.fly"))
        // This ItemRewardWithRandomAmount in the rewards package is separate from the one in
        // rewards.reward and delivers through sendRewardToUser. A range of 4 to 4 fixes the amount
        // at 4.
        val older = calling { com.evtatia.skyblockapi.rewards.ItemRewardWithRandomAmount(4, 4, 100, ItemStack(Material.GOLD_INGOT)).sendRewardToUser(user("Steve")) }
        assertTrue("Steve [item]: 4 x GOLD_INGOT" in older, "$older")
    }

    @Test
    fun `items and money for an offline user wait for the next join, with the summary line, while XP is added at once`() {
        run("join Ola pl_pl", "quit Ola")
        val ola = user("Ola")
        rewards(ItemRewardData(listOf(ItemStack(Material.DIAMOND, 2))), MoneyRewardData(5.0), XpRewardData(40)).forEach { it.sendReward(ola) }
        // While Ola is offline the money waits (0.0), but the 40 XP is added at once.
        assertEquals(0.0 to 40, ola.money to ola.xp)
        // After Ola rejoins and 20 ticks pass, the stored item arrives and the Polish summary
        // counts two waiting rewards: the item and the money.
        val out = run("join Ola pl_pl", "tick 20")
        assertTrue("Ola [item]: 2 x DIAMOND" in out)
        assertEquals("Podczas Twojej nieobecności otrzymałeś kilka nagród! Łącznie: 2.", out.of("Ola").last())
        assertEquals(5.0, user("Ola").money)
        // A second rejoin gives nothing, so each waiting reward is delivered only once.
        assertTrue(run("quit Ola", "join Ola pl_pl", "tick 20").none { "[item]" in it || "Łącznie" in it })
    }

    @Test
    fun `getDescription lists a reward's lines`() {
        run("join Steve")
        val steve = server.getPlayer("Steve")
        // Colour codes stay as & sequences. An item reward gives one line per stack, and a chance
        // of 25 is shown as a percentage.
        assertEquals(listOf(listOf("&8- &72x &7Diamond.", "&8- &71x &7Emerald."), listOf("&8- &725% chance to get &7Emerald."), listOf("&8- &7\$5.00."),
            listOf("&8- &740 experience points."), listOf("&8- &7Access to fly.")),
            rewards(ItemRewardData(listOf(ItemStack(Material.DIAMOND, 2), ItemStack(Material.EMERALD))), ItemWithChanceRewardData(25, ItemStack(Material.EMERALD)),
                MoneyRewardData(5.0), XpRewardData(40), PermissionRewardData("vip.fly", "fly")).map { it.getDescription(steve) })
        val random = rewards(ItemWithRandomAmountRewardData(1, 3, 50, ItemStack(Material.EMERALD))).single().getDescription(steve).single()
        // Only the line's prefix and its chance text are checked.
        assertTrue(random.startsWith("&8- &71-3x &7Emerald ") && "50% chance" in random, random)
    }

    /**
     * Registers RewardAdapter for the Reward base type and ItemStackAdapter for items, so an item
     * is nested in reward JSON as its type and amount.
     */
    private val gson = GsonBuilder().registerTypeAdapter(Reward::class.java, RewardAdapter).registerTypeAdapter(ItemStack::class.java, ItemStackAdapter).create()

    @Test
    fun `RewardAdapter writes each reward type to JSON and reads it back`() {
        // Each JSON string has a fixed key order (uniqueId, then type, then the fields for that
        // type), because the round trip compares the strings exactly.
        val emerald = """"item":{"type":"EMERALD","amount":1}"""
        val json = listOf("""{"uniqueId":1,"type":"ITEM","items":[{"type":"DIAMOND","amount":2}]}""", """{"uniqueId":2,"type":"ITEM_WITH_CHANCE","chance":25,$emerald}""",
            """{"uniqueId":3,"type":"ITEM_WITH_RANDOM_AMOUNT","from":1,"to":3,"chance":50,$emerald}""", """{"uniqueId":4,"type":"MONEY","amount":5.5}""",
            """{"uniqueId":5,"type":"PERMISSION","permission":"vip.fly","name":"fly"}""", """{"uniqueId":6,"type":"EXPERIENCE","amount":40}""")
        val rewards = listOf(ItemReward(1, listOf(ItemStack(Material.DIAMOND, 2))), ItemRewardWithChance(2, 25, ItemStack(Material.EMERALD)),
            ItemRewardWithRandomAmount(3, 1, 3, 50, ItemStack(Material.EMERALD)), MoneyReward(4, 5.5), PermissionReward(5, "vip.fly", "fly"), XpReward(6, 40))
        // Passing Reward::class.java makes Gson use the adapter registered for that type instead
        // of treating each object by its concrete class.
        assertEquals(json, rewards.map { gson.toJson(it, Reward::class.java) })
        val back = json.map { gson.fromJson(it, Reward::class.java) }
        // Reading back must give the same concrete classes, and writing them again must give
        // identical JSON.
        assertEquals(rewards.map { it.javaClass }, back.map { it.javaClass })
        assertEquals(json, back.map { gson.toJson(it, Reward::class.java) })
    }

    @Test
    fun `RewardAdapter refuses malformed JSON with its message`() {
        val item = """"item":{"type":"EMERALD","amount":1}"""
        val random = """"type":"ITEM_WITH_RANDOM_AMOUNT","uniqueId":1"""
        // Each malformed input maps to its exact message. Lower-case "money" passes the type check
        // and fails only on uniqueId, so type names match in any case.
        mapOf("[]" to "Not a valid JSON Object.", "{}" to "Invalid JSON format, some required values are null.",
            """{"type":1}""" to "\"type\" not of type string.", """{"type":"CAKE"}""" to "Invalid JSON, Invalid Reward Type Provided.",
            """{"type":"money"}""" to "Missing 'uniqueId' for a reward.",
            """{"type":"ITEM","uniqueId":1}""" to "Missing 'items' array for ITEM reward.",
            """{"type":"ITEM_WITH_CHANCE","uniqueId":1,$item}""" to "Missing 'chance' for ITEM_WITH_CHANCE reward.",
            """{"type":"ITEM_WITH_CHANCE","uniqueId":1,"chance":5}""" to "Missing 'item' for ITEM_WITH_CHANCE reward.",
            """{"type":"ITEM_WITH_CHANCE","uniqueId":1,"chance":"x",$item}""" to "'chance' must be a number.",
            """{$random,"to":3,"chance":5,$item}""" to "Missing 'from' for ITEM_WITH_RANDOM_AMOUNT reward.",
            """{$random,"from":1,"chance":5,$item}""" to "Missing 'to' for ITEM_WITH_RANDOM_AMOUNT reward.",
            """{$random,"from":1,"to":3,$item}""" to "Missing 'chance' for ITEM_WITH_RANDOM_AMOUNT reward.",
            """{$random,"from":"a","to":3,"chance":5,$item}""" to "'from' must be a number.",
            """{$random,"from":1,"to":[],"chance":5,$item}""" to "'to' must be a number.",
            """{$random,"from":1,"to":3,"chance":{},$item}""" to "'chance' must be a number.",
            """{"type":"MONEY","uniqueId":1}""" to "Missing 'amount' array for MONEY reward.",
            """{"type":"MONEY","uniqueId":1,"amount":"5"}""" to "'amount' must be a number for MONEY reward.",
            """{"type":"PERMISSION","uniqueId":1,"name":"n"}""" to "Missing 'permission' for PERMISSION reward.",
            """{"type":"PERMISSION","uniqueId":1,"permission":"p"}""" to "Missing 'name' for PERMISSION reward.",
            """{"type":"PERMISSION","uniqueId":1,"permission":1,"name":"n"}""" to "'permission' must be a string.",
            """{"type":"PERMISSION","uniqueId":1,"permission":"p","name":{}}""" to "'name' must be a string.",
            """{"type":"EXPERIENCE","uniqueId":1}""" to "Missing 'amount' for EXPERIENCE reward.",
            """{"type":"EXPERIENCE","uniqueId":1,"amount":true}""" to "'amount' must be a number for EXPERIENCE reward.",
            """{$random,"from":1,"to":3,"chance":5}""" to "Missing 'item' for ITEM_WITH_RANDOM_AMOUNT reward.",
        ).forEach { (json, message) -> assertEquals(message, assertThrows<JsonParseException>(json) { gson.fromJson(json, Reward::class.java) }.message, json) }
        // Called directly with null, deserialize refuses before any parsing.
        assertEquals("JSON cannot be null.", assertThrows<JsonParseException> { RewardAdapter.deserialize(null, null, null) }.message)
    }
}
