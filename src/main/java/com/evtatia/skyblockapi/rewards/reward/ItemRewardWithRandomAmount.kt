/*
 * Grants a copy of one item stack with a random amount, gated by a percentage roll. The roll comes
 * first and process second, so an offline user is recorded only when the roll wins. from must not
 * exceed to, or Random.nextInt throws. The description shows the configured from-to range and
 * chance, not a drawn amount.
 */
package com.evtatia.skyblockapi.rewards.reward

import com.github.supergluelib.foundation.giveOrDropItem
import com.evtatia.skyblockapi.user.User
import com.evtatia.skyblockapi.utils.Util.translate
import com.justxraf.networkapi.util.Utils.translateItemStack
import com.justxraf.networkapi.util.sendColoured
import org.bukkit.entity.Player
import org.bukkit.inventory.ItemStack
import kotlin.random.Random

class ItemRewardWithRandomAmount(override val uniqueId: Int,
                                 val from: Int,
                                 val to: Int,
                                 val chance: Int,
                                 val item: ItemStack
) :
    Reward(uniqueId) {
    override fun sendRewardToUser(user: User, shouldSendMessage: Boolean) {
        probability(chance) {
            val player = process(user) ?: return@probability
            // nextInt excludes its upper bound, so to + 1 makes to reachable: from 2, to 5 gives
            // 2..5. The amount is written into a copy, so the held stack stays as configured.
            val stack = item.clone().apply { amount = Random.nextInt(from, to + 1) }

            // The message reads the amount from the cloned stack, so it reports the drawn number
            // rather than the configured one.
            if (shouldSendMessage) player.sendColoured(translate("received", player, stack.amount.toString(), translateItemStack(stack, player)))
            player.giveOrDropItem(stack)
        }
    }
    override fun copy(): Reward = ItemRewardWithRandomAmount(uniqueId, from, to, chance, item)
    override fun getDescription(player: Player): List<String> = listOf("&8- &7" + from + "-" + to + "x &7" + translateItemStack(item, player) + " z " + chance + "% " + translate("chance", player) + ".")
    /**
     * Draws from 1 to 100 inclusive, so percent 40 wins on draws 1 to 40.
     */
    private fun probability(percent: Int, block: () -> Unit = {}): Boolean {
        val randomNum = (1..100).random()
        if (randomNum <= percent) { block(); return true };
        return false;
    }
}
