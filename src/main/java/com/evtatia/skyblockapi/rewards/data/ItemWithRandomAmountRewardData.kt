/*
 * Describes an item given with a from-to amount range and a chance, and builds an
 * ItemRewardWithRandomAmount from it.
 */
package com.evtatia.skyblockapi.rewards.data

import com.evtatia.skyblockapi.rewards.reward.ItemRewardWithRandomAmount
import com.evtatia.skyblockapi.rewards.reward.Reward
import org.bukkit.inventory.ItemStack

data class ItemWithRandomAmountRewardData(
    val from: Int,
    val to: Int,
    val chance: Int,
    val item: ItemStack
) : RewardData() {
    /**
     * Arguments go in the order id, from, to, chance, item.
     */
    override fun toReward(id: Int): Reward {
        return ItemRewardWithRandomAmount(id, from, to, chance, item)
    }
}
