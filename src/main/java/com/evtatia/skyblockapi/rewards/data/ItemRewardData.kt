/*
 * Holds a list of item stacks and turns them, with an id chosen by the caller, into an ItemReward.
 */
package com.evtatia.skyblockapi.rewards.data

import com.evtatia.skyblockapi.rewards.reward.ItemReward
import com.evtatia.skyblockapi.rewards.reward.Reward
import org.bukkit.inventory.ItemStack

data class ItemRewardData(
    val items: List<ItemStack>
) : RewardData() {
    override fun toReward(id: Int): Reward {
        return ItemReward(id, items)
    }
}
