/*
 * Wraps a Double money amount and builds a MoneyReward from it with the given id.
 */
package com.evtatia.skyblockapi.rewards.data

import com.evtatia.skyblockapi.rewards.reward.MoneyReward
import com.evtatia.skyblockapi.rewards.reward.Reward

data class MoneyRewardData(
    val amount: Double
) : RewardData() {
    override fun toReward(id: Int): Reward {
        return MoneyReward(id, amount)
    }
}
