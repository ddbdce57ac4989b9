/*
 * Bukkit event that carries no data; all instances share HANDLERS, which Bukkit reaches through
 * the @JvmStatic getHandlerList.
 */
package com.evtatia.skyblockapi.api

import org.bukkit.event.Event
import org.bukkit.event.HandlerList

class UserDatabaseUpdateEvent : Event() {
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
