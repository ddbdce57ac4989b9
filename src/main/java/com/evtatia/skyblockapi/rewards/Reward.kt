/*
 * Base for rewards: sendReward applies sendRewardToUser to each given user in order, and copy
 * yields a new instance.
 */
package com.evtatia.skyblockapi.rewards

import com.evtatia.skyblockapi.user.User

abstract class Reward {
    fun sendReward(vararg users: User) {
        users.forEach {
            sendRewardToUser(it)
        }
    }

    abstract fun sendRewardToUser(user: User)
    abstract fun copy(): Reward
}
