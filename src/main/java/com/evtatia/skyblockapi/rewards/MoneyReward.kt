/*
 * Credits a fixed amount of money to a user and, if they are online, sends a translated message.
 */
package com.evtatia.skyblockapi.rewards

import com.evtatia.skyblockapi.user.User
import com.evtatia.skyblockapi.user.UserExtensions.asPlayer
import com.evtatia.skyblockapi.user.UserExtensions.sendColoured
import com.evtatia.skyblockapi.utils.Util.translate

class MoneyReward(val amount: Double) : Reward() {
    override fun sendRewardToUser(user: User) {
        // Money is added before the online check, so offline users are still credited.
        user.addMoney(amount)
        val player = user.asPlayer() ?: return
        user.sendColoured("received.money".translate(player, amount.toString()))
    }

    override fun copy(): Reward {
        return MoneyReward(amount)
    }
}
