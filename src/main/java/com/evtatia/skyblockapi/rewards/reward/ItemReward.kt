/*
 * Grants a fixed list of item stacks to an online user, passing each to giveOrDropItem, and
 * renders one colour-coded description line per stack. For an offline user, process in Reward
 * returns null, so the method returns before any item is given.
 */
package com.evtatia.skyblockapi.rewards.reward

import com.github.supergluelib.foundation.giveOrDropItem
import com.evtatia.skyblockapi.user.User
import com.evtatia.skyblockapi.utils.Util.translate
import com.justxraf.networkapi.util.Utils.translateItemStack
import com.justxraf.networkapi.util.sendColoured
import org.bukkit.entity.Player
import org.bukkit.inventory.ItemStack

class ItemReward(override val uniqueId: Int, val items: List<ItemStack>) : Reward(uniqueId) {
    override fun sendRewardToUser(user: User, shouldSendMessage: Boolean) {
        val player = process(user) ?: return
        // With messages on, one message goes out per stack, carrying that stack's amount.
        for (item in items) {
            player.giveOrDropItem(item)
            if (shouldSendMessage) player.sendColoured(translate("received", player, item.amount.toString(), translateItemStack(item, player)))
        }
    }
    override fun copy(): Reward = ItemReward(uniqueId, items)
    override fun getDescription(player: Player): List<String> = items.map { "&8- &7" + it.amount + "x &7" + translateItemStack(it, player) + "." }
}
