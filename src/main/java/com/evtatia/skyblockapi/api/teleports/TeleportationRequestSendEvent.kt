/*
 * Bukkit event carrying the requester and the target user; instance and static lookups share one
 * companion HandlerList, as Bukkit requires for listener registration.
 */
package com.evtatia.skyblockapi.api.teleports

import com.evtatia.skyblockapi.user.User

import org.bukkit.event.Event
import org.bukkit.event.HandlerList

class TeleportationRequestSendEvent(val requester: User, val target: User) : Event() {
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
