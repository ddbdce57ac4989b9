/*
 * Greets joining players, fires login or register events, and stamps times when they quit. onJoin
 * branches on whether UserManager already knows the UUID. Known players get the returning greeting
 * and a UserLoginEvent; new players get two greeting lines, are registered, and trigger a
 * UserRegisterEvent. Both then get shared lines, one of them a clickable component.
 */
package com.evtatia.skyblockapi.listeners

import com.evtatia.skyblockapi.SkyblockAPI
import com.evtatia.skyblockapi.api.UserLoginEvent
import com.evtatia.skyblockapi.api.UserLogoutEvent
import com.evtatia.skyblockapi.api.UserRegisterEvent
import com.evtatia.skyblockapi.user.UserExtensions.asUser
import com.evtatia.skyblockapi.user.UserManager
import com.evtatia.skyblockapi.utils.Util
import com.justxraf.networkapi.util.sendColoured
import net.kyori.adventure.platform.bukkit.BukkitAudiences
import org.bukkit.Bukkit
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerJoinEvent
import org.bukkit.event.player.PlayerQuitEvent

class JoinQuitListener : Listener {

    private val plugin = SkyblockAPI.instance
    private val userManager = UserManager.instance

    @EventHandler
    fun onJoin(e: PlayerJoinEvent) {
        val p = e.player

        if (userManager.isRegistered(p.uniqueId)) {
            p.sendColoured(Util.translate("welcome.message1", p, p.name))
            // Relies on asUser returning a user whenever isRegistered is true; if it returns null,
            // !! throws a NullPointerException.
            Bukkit.getPluginManager().callEvent(UserLoginEvent(p.asUser()!!))
        } else {
            p.sendColoured(Util.translate("new.welcome.message1", p, p.name))
            p.sendColoured(Util.translate("new.welcome.message2", p))
            // The greetings are sent before registration, and the event carries the user that
            // registerUser returns.
            val u = userManager.registerUser(p.uniqueId)
            Bukkit.getPluginManager().callEvent(UserRegisterEvent(u))
        }

        p.sendColoured(Util.translate("welcome.message2", p))

        // An Adventure audience wraps the player so a component with a click event can be sent.
        val audience = BukkitAudiences.create(plugin).player(p)
        audience.sendMessage(Util.translateComponentWithClickEvent("welcome.message3", p, "https://chat.example/join", "click.to.open.discord"))
        p.sendColoured(Util.translate("welcome.message4", p))
    }

    @EventHandler
    fun onQuit(e: PlayerQuitEvent) {
        val p = e.player
        // Get the user for the player.
        val u = p.asUser() ?: return

        // Both timestamps are set before UserLogoutEvent fires, so its listeners see the updated
        // values.
        u.lastCache = System.currentTimeMillis()
        u.lastSeen = System.currentTimeMillis()

        Bukkit.getPluginManager().callEvent(UserLogoutEvent(u))
    }
}
