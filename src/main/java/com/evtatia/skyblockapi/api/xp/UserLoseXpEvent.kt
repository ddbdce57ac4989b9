/*
 * Bukkit event carrying a user and an XP amount, which LevelsTest shows is the amount removed;
 * both handler lookups return one HandlerList.
 */
package com.evtatia.skyblockapi.api.xp

import com.evtatia.skyblockapi.user.User

import org.bukkit.event.Event
import org.bukkit.event.HandlerList

class UserLoseXpEvent(val user: User, val xp: Int) : Event() {
    override fun getHandlers(): HandlerList {
        return HANDLERS
    }

    companion object {
        val HANDLERS: HandlerList = HandlerList()

        @JvmStatic
        fun getHandlerList(): HandlerList {
            return HANDLERS
        }
    }
}
