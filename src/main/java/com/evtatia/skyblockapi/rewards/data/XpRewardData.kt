/*
 * Holds an integer xp amount and builds an XpReward from it with the given id.
 */
package com.evtatia.skyblockapi.rewards.data

import com.evtatia.skyblockapi.rewards.reward.Reward
import com.evtatia.skyblockapi.rewards.reward.XpReward

data class XpRewardData(
    val amount: Int
) : RewardData() {
    override fun toReward(id: Int): Reward {
        return XpReward(id, amount)
    }
}
