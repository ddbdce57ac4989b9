/*
 * Gives an item with a percent chance, first setting its amount to a random count between from and
 * to, both inclusive.
 */
package com.evtatia.skyblockapi.rewards

import com.github.supergluelib.foundation.giveOrDropItem
import com.evtatia.skyblockapi.user.User
import com.evtatia.skyblockapi.user.UserExtensions.asPlayer
import com.evtatia.skyblockapi.utils.Util.translate
import com.justxraf.networkapi.util.Utils.translate
import com.justxraf.networkapi.util.sendColoured
import org.bukkit.inventory.ItemStack
import kotlin.random.Random

class ItemRewardWithRandomAmount(val from: Int, val to: Int, val chance: Int, val item: ItemStack) : Reward() {
    override fun sendRewardToUser(user: User) {
        probability(chance) {
            // The + 1 makes to inclusive, so from 2 and to 5 yields 2 to 5; nextInt throws if from
            // exceeds to.
            val amount = Random.nextInt(from, to + 1)
            // This sets the amount on the stored stack itself, which copy shares, so the count
            // stays until the next winning roll.
            item.amount = amount
            // The amount is already written when an offline user makes this return.
            val player = user.asPlayer() ?: return@probability
            player.sendColoured("received".translate(player, item.amount.toString(), item.translate(player)))
            player.giveOrDropItem(item)
        }
    }
    override fun copy(): Reward {
        return ItemRewardWithRandomAmount(from, to, chance, item)
    }

    // Runs the block with a chance of the given percent and tells whether it ran.
    private fun probability(percent: Int, block: () -> Unit = {}): Boolean {
        val randomNum = (1..100).random()
        return if (randomNum <= percent) {
            block()
            true
        } else {
            false
        }
    }
}
