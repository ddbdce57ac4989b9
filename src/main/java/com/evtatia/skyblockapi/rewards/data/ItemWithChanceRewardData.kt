/*
 * Pairs one item stack with a chance value so they can be built into an ItemRewardWithChance.
 */
package com.evtatia.skyblockapi.rewards.data

import com.evtatia.skyblockapi.rewards.reward.ItemRewardWithChance
import com.evtatia.skyblockapi.rewards.reward.Reward
import org.bukkit.inventory.ItemStack

data class ItemWithChanceRewardData(
    val chance: Int,
    val item: ItemStack
) : RewardData() {
    /**
     * The caller supplies the id, and both fields pass through unchanged.
     */
    override fun toReward(id: Int): Reward {
        return ItemRewardWithChance(id, chance, item)
    }
}
