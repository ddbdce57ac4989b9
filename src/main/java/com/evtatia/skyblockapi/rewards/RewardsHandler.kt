/*
 * Stores rewards in a concurrent map under ids it assigns itself, starting at 1 and rising by one
 * per added reward. The lazily created shared instance runs setup before it is handed out.
 */
package com.evtatia.skyblockapi.rewards

import com.evtatia.skyblockapi.rewards.data.RewardData
import com.evtatia.skyblockapi.rewards.reward.Reward
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class RewardsHandler {
    var rewards: ConcurrentHashMap<Int, Reward> = ConcurrentHashMap()
    var nextID: AtomicInteger = AtomicInteger(1)

    /**
     * Replaces the map and drops stored rewards, but nextID is left as is, so later ids continue
     * past the old ones.
     */
    fun setup() {
        rewards = ConcurrentHashMap()
    }

    fun addRewards(newRewards: List<RewardData>): List<Int> {
        return newRewards.map { addReward(it) }
    }

    fun addReward(rewardData: RewardData): Int {
        val id = nextID.getAndIncrement()
        val newReward = rewardData.toReward(id)
        rewards[id] = newReward
        return id
    }

    fun getReward(id: Int): Reward? {
        return rewards[id]
    }

    companion object {
        val instance: RewardsHandler by lazy {
            RewardsHandler().apply {
                setup()
            }
        }
    }
}
