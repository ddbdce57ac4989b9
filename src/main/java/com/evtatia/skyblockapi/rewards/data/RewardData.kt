/*
 * Base type for reward data; toReward attaches an id chosen by the caller to produce a Reward.
 */
package com.evtatia.skyblockapi.rewards.data

import com.evtatia.skyblockapi.rewards.reward.Reward

abstract class RewardData {
    abstract fun toReward(id: Int): Reward
}
