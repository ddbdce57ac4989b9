/*
 * Credits a fixed sum through addMoney and describes it as a dollar amount. process runs first, so
 * an offline user gets an offline record and no money is added on this call.
 */
package com.evtatia.skyblockapi.rewards.reward

import com.github.supergluelib.foundation.format
import com.evtatia.skyblockapi.user.User
import com.evtatia.skyblockapi.user.UserExtensions.sendColoured
import com.evtatia.skyblockapi.utils.Util.translate
import org.bukkit.entity.Player

class MoneyReward(override val uniqueId: Int, val amount: Double) : Reward(uniqueId) {

    override fun sendRewardToUser(user: User, shouldSendMessage: Boolean) {
        val player = process(user) ?: return
        user.addMoney(amount)
        if(shouldSendMessage) user.sendColoured(translate("received.money",player, format(amount, 2)))
    }
    override fun copy(): Reward = MoneyReward(uniqueId, amount)
    override fun getDescription(player: Player): List<String> = listOf("&8- &7$" + format(amount, 2) + ".")
}
