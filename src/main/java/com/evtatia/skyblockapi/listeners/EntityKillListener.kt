/*
 * Pays players experience and money when an entity they killed dies. onEntityKill resolves the
 * killer to a User, and processEvent picks an experience and money pair from a fixed table keyed
 * by entity type. giveReward then credits experience through LevelsManager and money to the user,
 * and shows both on the action bar. Types the table does not name fall back to 2 experience and
 * 2.0 money, and a pair of zeros pays nothing.
 */
package com.evtatia.skyblockapi.listeners

import com.github.supergluelib.foundation.format
import com.evtatia.skyblockapi.SkyblockAPI
import com.evtatia.skyblockapi.managers.LevelsManager
import com.evtatia.skyblockapi.user.User
import com.evtatia.skyblockapi.user.UserExtensions.asUser
import com.evtatia.skyblockapi.utils.Util
import org.bukkit.entity.EntityType
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.EventPriority
import org.bukkit.event.Listener
import org.bukkit.event.entity.EntityDeathEvent

class EntityKillListener : Listener {
    /**
     * Both singletons are read once, when the listener is constructed, so SkyblockAPI and
     * LevelsManager must be initialised before this listener is created.
     */
    private val plugin = SkyblockAPI.instance
    private val levelsManager = LevelsManager.instance

    /**
     * HIGHEST priority makes this handler run after handlers registered at lower priorities for
     * the same death event.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    fun onEntityKill(e: EntityDeathEvent) {
        val entity = e.entity
        // Only deaths credited to a player count; deaths with no player killer are ignored.
        val killer = e.entity.killer ?: return
        // Players with no User record get no reward.
        val user = killer.asUser() ?: return
        processEvent(user, entity.type, killer)
    }

    /**
     * Each named type overwrites both defaults. A ZOMBIE yields 8 experience and 7.0 money, while
     * a type the when does not list, such as SQUID, keeps 2 and 2.0.
     */
    private fun processEvent(user: User, entity: EntityType, player: Player) {
        // Default rewards
        var experienceReward = 2
        // These defaults survive only for entity types that no branch below names.
        var moneyReward = 2.0

        // Check to see which mob killed and change the reward
        when (entity) {
            EntityType.COW -> {
                experienceReward = 5
                moneyReward = 5.0
            }
            EntityType.ZOMBIE -> {
                experienceReward = 8
                moneyReward = 7.0
            }
            EntityType.SKELETON -> {
                experienceReward = 7
                moneyReward = 6.5
            }
            EntityType.CREEPER -> {
                experienceReward = 10
                moneyReward = 8.0
            }
            EntityType.SPIDER -> {
                experienceReward = 6
                moneyReward = 6.0
            }
            EntityType.SLIME -> {
                experienceReward = 4
                moneyReward = 4.0
            }
            EntityType.ENDERMAN -> {
                experienceReward = 12
                moneyReward = 9.0
            }
            EntityType.WITCH -> {
                experienceReward = 9
                moneyReward = 7.5
            }
            EntityType.PIG -> {
                experienceReward = 3
                moneyReward = 3.0
            }
            EntityType.CHICKEN -> {
                experienceReward = 2
                moneyReward = 2.0
            }
            EntityType.CAVE_SPIDER -> {
                experienceReward = 7
                moneyReward = 7.0
            }
            EntityType.MAGMA_CUBE -> {
                experienceReward = 5
                moneyReward = 5.0
            }
            EntityType.BLAZE -> {
                experienceReward = 11
                moneyReward = 8.5
            }
            EntityType.SILVERFISH -> {
                experienceReward = 6
                moneyReward = 5.5
            }
            EntityType.GHAST -> {
                experienceReward = 15
                moneyReward = 10.0
            }
            EntityType.WITHER_SKELETON -> {
                experienceReward = 14
                moneyReward = 11.0
            }
            EntityType.ENDER_DRAGON -> {
                experienceReward = 100
                moneyReward = 50.0
            }
            // Animals
            EntityType.SHEEP -> {
                experienceReward = 4
                moneyReward = 4.0
            }
            EntityType.WOLF -> {
                experienceReward = 7
                moneyReward = 6.0
            }
            EntityType.OCELOT -> {
                experienceReward = 5
                moneyReward = 5.0
            }
            EntityType.PARROT -> {
                experienceReward = 4
                moneyReward = 4.5
            }
            EntityType.RABBIT -> {
                experienceReward = 3
                moneyReward = 3.5
            }
            EntityType.HORSE -> {
                experienceReward = 6
                moneyReward = 6.0
            }
            EntityType.DONKEY -> {
                experienceReward = 5
                moneyReward = 5.5
            }
            EntityType.MULE -> {
                experienceReward = 5
                moneyReward = 5.5
            }
            EntityType.LLAMA -> {
                experienceReward = 6
                moneyReward = 6.5
            }
            EntityType.FOX -> {
                experienceReward = 5
                moneyReward = 5.0
            }
            EntityType.PANDA -> {
                experienceReward = 8
                moneyReward = 8.0
            }
            EntityType.POLAR_BEAR -> {
                experienceReward = 10
                moneyReward = 9.0
            }
            EntityType.TURTLE -> {
                experienceReward = 5
                moneyReward = 5.0
            }
            EntityType.DOLPHIN -> {
                experienceReward = 7
                moneyReward = 7.0
            }
            EntityType.GOAT -> {
                experienceReward = 4
                moneyReward = 4.5
            }
            // Villagers
            EntityType.VILLAGER -> {
                // Both values are zero, so giveReward returns early: killing a villager grants
                // nothing and sends no action-bar message.
                experienceReward = 0
                moneyReward = 0.0
            }
            EntityType.IRON_GOLEM -> {
                experienceReward = 15
                moneyReward = 12.0
            }
            // Special mobs
            EntityType.PHANTOM -> {
                experienceReward = 11
                moneyReward = 9.0
            }
            EntityType.PILLAGER -> {
                experienceReward = 9
                moneyReward = 7.5
            }
            EntityType.RAVAGER -> {
                experienceReward = 20
                moneyReward = 15.0
            }
            // Raid mobs
            EntityType.EVOKER -> {
                experienceReward = 14
                moneyReward = 12.0
            }
            EntityType.VINDICATOR -> {
                experienceReward = 12
                moneyReward = 10.0
            }
            EntityType.ILLUSIONER -> {
                experienceReward = 13
                moneyReward = 11.0
            }
            // Nether species
            EntityType.HOGLIN -> {
                experienceReward = 9
                moneyReward = 8.0
            }
            EntityType.PIGLIN -> {
                experienceReward = 8
                moneyReward = 7.0
            }
            EntityType.PIGLIN_BRUTE -> {
                experienceReward = 12
                moneyReward = 9.0
            }
            EntityType.ZOGLIN -> {
                experienceReward = 10
                moneyReward = 9.0
            }
            EntityType.STRIDER -> {
                experienceReward = 4
                moneyReward = 4.0
            }
            // Warden
            EntityType.WARDEN -> {
                // The largest pair in the table, at 150 experience and 100.0 money, above even the
                // ender dragon's 100 and 50.0.
                experienceReward = 150
                moneyReward = 100.0
            }
            else -> {

            }
        }
        // Give the user the reward
        giveReward(user, experienceReward, moneyReward, player)
    }

    /**
     * Experience goes through LevelsManager.addXp rather than onto the user directly, and money
     * through User.addMoney. The message is built from the "received.exp" key, with the experience
     * as a string and the money passed through format(2).
     */
    private fun giveReward(user: User, experience: Int, money: Double, player: Player) {
        // If the reward is 0, return
        if (experience == 0 && money == 0.0) {
            // Rewards are skipped only when both parts are zero; a pair with a single zero is
            // still paid and announced.
            return
        }
        // Give the user the reward
        levelsManager.addXp(user, experience)
        // Money is added after experience, and the message is sent only after both are credited.
        user.addMoney(money)
        // Send the message
        user.sendActionBar(Util.translate("received.exp", player, experience.toString(), money.format(2)))
    }
}
