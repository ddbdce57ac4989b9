/*
 * Adds a fixed amount of experience through LevelsManager and describes it with a translated
 * label. process is skipped, so the XP is added even for an offline user, and asPlayer only
 * decides whether the message is sent.
 */
package com.evtatia.skyblockapi.rewards.reward

import com.evtatia.skyblockapi.managers.LevelsManager
import com.evtatia.skyblockapi.user.User
import com.evtatia.skyblockapi.user.UserExtensions.asPlayer
import com.evtatia.skyblockapi.user.UserExtensions.sendColoured
import com.evtatia.skyblockapi.utils.Util.translate
import org.bukkit.entity.Player

class XpReward(override val uniqueId: Int, val amount: Int) : Reward(uniqueId) {
    override fun sendRewardToUser(user: User, shouldSendMessage: Boolean) {
        LevelsManager.instance.addXp(user, amount)
        val player = user.asPlayer() ?: return
        if (shouldSendMessage) user.sendColoured(translate("received.xp", player, amount.toString()))
    }

    override fun copy(): Reward = XpReward(uniqueId, amount)
    override fun getDescription(player: Player): List<String> = listOf("&8- &7" + amount.toString() + " " + translate("experience.points", player) + ".")
}
