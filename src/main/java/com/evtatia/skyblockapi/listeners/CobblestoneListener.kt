package com.evtatia.skyblockapi.listeners

import com.evtatia.skyblockapi.user.UserExtensions.asUser
import org.bukkit.Material
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.block.BlockFormEvent
import kotlin.random.Random

class CobblestoneListener : Listener {

    @EventHandler
    fun onBlockForm(event: BlockFormEvent) {
        if (event.newState.type != Material.COBBLESTONE) {
            return
        }

        val block = event.block

        val nearbyEntities = block.world.getNearbyEntities(block.location, 5.0, 5.0, 5.0)

        // Credits whichever player within a 5-block box the world returns first; with no player
        // nearby, the block stays cobblestone.
        val player = nearbyEntities.filterIsInstance<Player>().firstOrNull() ?: return

        val user = player.asUser() ?: return

        // No ore unlocks below level 10, so these players always get plain cobblestone.
        if (user.level < 10) {
            return
        }

        // Get the new block type based on player's level
        val newBlockType = getNewBlockType(user.level)

        // If a new block type could be determined, change the state of the cobblestone block
        newBlockType?.let { event.newState.type = it }
    }

    /**
     * Weights are percentages of a 0 to 100 roll, and null means keep cobblestone. At level 10
     * only coal qualifies, a 1.4% chance. At level 25 the weights sum to 9.1, so about 9.1% of
     * blocks become ore.
     */
    private fun getNewBlockType(level: Int): Material? {
        // List of block types and their corresponding probabilities
        val probabilities = mutableListOf<Pair<Material, Double>>()

        // Check level and add block type and its probability to the list
        if (level >= 25) probabilities += Material.EMERALD_ORE to 0.3
        if (level >= 20) {
            probabilities += Material.DIAMOND_ORE to 0.5
            probabilities += Material.COPPER_ORE to 1.5
        }
        if (level >= 15) probabilities += Material.GOLD_ORE to 1.4
        if (level >= 12) {
            probabilities += Material.IRON_ORE to 1.5
            probabilities += Material.REDSTONE_ORE to 1.5
        }
        if (level >= 10) probabilities += Material.COAL_ORE to 1.4

        // Generate a random number between 0 and 100
        val rand = Random.nextDouble(0.0, 100.0)

        // Use the random number to select a block type based on its probability
        var cumulativeProbability = 0.0
        // Each material owns its own slice of the roll, so the order changes which slice it holds
        // but not its chance.
        for ((material, probability) in probabilities) {
            cumulativeProbability += probability
            if (rand <= cumulativeProbability) {
                return material
            }
        }

        // If no valid block type could be found, return null
        return null
    }
}
