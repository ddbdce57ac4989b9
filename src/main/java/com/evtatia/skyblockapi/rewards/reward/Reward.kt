/*
 * Base for rewards identified by uniqueId: subclasses grant something to a User and describe it as
 * lines for a Player.
 */
package com.evtatia.skyblockapi.rewards.reward

import com.evtatia.skyblockapi.user.User
import org.bukkit.Bukkit
import org.bukkit.entity.Player

abstract class Reward(
    open val uniqueId: Int,
) {
    /**
     * Every listed user is rewarded with messages enabled.
     */
    fun sendReward(vararg users: User) { users.forEach { sendRewardToUser(it, true) } }
    abstract fun sendRewardToUser(user: User, shouldSendMessage: Boolean)
    abstract fun copy(): Reward
    abstract fun getDescription(player: Player): List<String>
    // Stores the reward as an offline reward when the player is not online.
    fun process(user: User): Player? {
        val player = Bukkit.getOfflinePlayer(user.uniqueId)
        if (!player.isOnline) user.addOfflineReward(uniqueId)
        return player.player
    }
}
