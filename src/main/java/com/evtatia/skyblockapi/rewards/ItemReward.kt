/*
 * Reward that hands a fixed list of item stacks to a user's online player, dropping what does not
 * fit and sending one translated message per stack.
 */
package com.evtatia.skyblockapi.rewards

import com.github.supergluelib.foundation.giveOrDropItem
import com.evtatia.skyblockapi.user.User
import com.evtatia.skyblockapi.user.UserExtensions.asPlayer
import com.evtatia.skyblockapi.utils.Util.translate
import com.justxraf.networkapi.util.Utils.translateItemStack
import com.justxraf.networkapi.util.sendColoured
import org.bukkit.inventory.ItemStack

class ItemReward(val items: List<ItemStack>) : Reward() {

    override fun sendRewardToUser(user: User) {
        // Offline users get neither the items nor a message.
        val player = user.asPlayer() ?: return
        items.forEach {
            player.giveOrDropItem(it)
            player.sendColoured("received".translate(player, it.amount.toString(), it.translateItemStack(player)))
        }
    }

    private fun Enum<*>.getFormattedName() =
        this.name.split("_").joinToString(" ") { it.lowercase().replaceFirstChar { it.uppercase() } }

    override fun copy(): Reward {
        // The copy shares the same list and the same stack objects.
        return ItemReward(items)
    }
}
