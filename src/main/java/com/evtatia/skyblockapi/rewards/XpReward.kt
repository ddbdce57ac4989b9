/*
 * Adds a fixed amount of experience through LevelsManager and, for online users, sends a
 * translated message with the amount.
 */
package com.evtatia.skyblockapi.rewards

import com.evtatia.skyblockapi.SkyblockAPI
import com.evtatia.skyblockapi.managers.LevelsManager
import com.evtatia.skyblockapi.user.User
import com.evtatia.skyblockapi.user.UserExtensions.asPlayer
import com.evtatia.skyblockapi.user.UserExtensions.sendColoured
import com.evtatia.skyblockapi.utils.Util.translate

class XpReward(val amount: Int) : Reward() {
    @Transient val plugin = SkyblockAPI.instance

    override fun sendRewardToUser(user: User) {
        // Experience is granted before the online check, so offline users still receive it.
        LevelsManager.instance.addXp(user, amount)
        val player = user.asPlayer() ?: return
        user.sendColoured("received.xp".translate(player, amount.toString()))
    }

    override fun copy(): Reward {
        return XpReward(amount)
    }
}
