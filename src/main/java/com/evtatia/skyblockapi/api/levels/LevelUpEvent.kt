/*
 * Bukkit event carrying a user and a LevelsManager.Level; getHandlers and the @JvmStatic
 * getHandlerList return one shared HandlerList, which Bukkit needs to register listeners.
 */
package com.evtatia.skyblockapi.api.levels

import com.evtatia.skyblockapi.managers.LevelsManager
import com.evtatia.skyblockapi.user.User

import org.bukkit.event.Event
import org.bukkit.event.HandlerList

class LevelUpEvent(val user: User, val level: LevelsManager.Level) : Event() {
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
