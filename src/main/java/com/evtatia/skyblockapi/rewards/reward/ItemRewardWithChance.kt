/*
 * Grants one item stack only when a percentage roll succeeds, and describes the chance beside the
 * item name. The roll comes first, so process, and with it any offline record, is reached only on
 * a win.
 */
package com.evtatia.skyblockapi.rewards.reward

import com.github.supergluelib.foundation.giveOrDropItem
import com.evtatia.skyblockapi.user.User
import com.evtatia.skyblockapi.utils.Util.translate
import com.justxraf.networkapi.util.Utils.translateItemStack
import com.justxraf.networkapi.util.sendColoured
import org.bukkit.entity.Player
import org.bukkit.inventory.ItemStack

class ItemRewardWithChance(override val uniqueId: Int,
                           val chance: Int,
                           val item: ItemStack
) :
    Reward(uniqueId) {
    override fun sendRewardToUser(user: User, shouldSendMessage: Boolean) {
        probability(chance) {
            val player = process(user) ?: return@probability
            player.giveOrDropItem(item)
            if (shouldSendMessage) player.sendColoured(translate("received", player, item.amount.toString(), translateItemStack(item, player)))
        }
    }
    override fun copy(): Reward = ItemRewardWithChance(uniqueId, chance, item)
    override fun getDescription(player: Player): List<String> = listOf("&8- &7" + chance + "% " + translate("chance.to.get", player) +  " &7" + translateItemStack(item, player) + ".")
    /**
     * Draws a whole number from 1 to 100 inclusive and runs block when it is at most percent: with
     * percent 25, draws 1 to 25 win, 25 of 100 outcomes. A percent of 0 or less never wins, and
     * 100 or more always wins.
     */
    private fun probability(percent: Int, block: () -> Unit = {}): Boolean {
        val randomNum = (1..100).random()
        if (randomNum <= percent) { block(); return true };
        return false;
    }
}
