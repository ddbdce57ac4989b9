/*
 * Holds a permission string and a name, and builds a PermissionReward from them with the given id.
 */
package com.evtatia.skyblockapi.rewards.data

import com.evtatia.skyblockapi.rewards.reward.PermissionReward
import com.evtatia.skyblockapi.rewards.reward.Reward

data class PermissionRewardData(
    val permission: String,
    val name: String
) : RewardData() {
    override fun toReward(id: Int): Reward {
        return PermissionReward(id, permission, name)
    }
}
