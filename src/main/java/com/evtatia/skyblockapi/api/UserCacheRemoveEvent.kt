/*
 * Bukkit event carrying a user's UUID, with one static handler list that Bukkit reaches through
 * getHandlerList.
 */
package com.evtatia.skyblockapi.api

import java.util.UUID

import org.bukkit.event.Event
import org.bukkit.event.HandlerList

class UserCacheRemoveEvent(val uniqueId: UUID) : Event() {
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
