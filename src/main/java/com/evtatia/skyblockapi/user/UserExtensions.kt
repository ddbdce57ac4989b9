/*
 * Extension functions turn UUIDs, players, command senders and names into User profiles, check
 * whether they are registered, and send coloured messages. These calls go to the UserManager
 * singleton or the Bukkit server. userExists instead queries the database by name and blocks until
 * the query finishes.
 */
package com.evtatia.skyblockapi.user

import com.evtatia.skyblockapi.SkyblockAPI
import com.justxraf.networkapi.util.sendColoured
import com.mongodb.client.model.Filters
import java.util.UUID
import java.util.concurrent.CompletableFuture
import org.bukkit.Bukkit
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player

object UserExtensions {

    /**
     * This is read once, when the object is first used, so SkyblockAPI.instance must already be
     * set by then.
     */
    val plugin: SkyblockAPI = SkyblockAPI.instance

    private fun getUser(uniqueId: UUID) = UserManager.instance.getUser(uniqueId)
    private fun getUser(username: String) = UserManager.instance.getUser(username)

    fun UUID.asUser() = getUser(this)
    fun Player.asUser() = getUser(this.uniqueId)
    /**
     * Resolves by the sender's name rather than by UUID, unlike Player.asUser.
     */
    fun CommandSender.asUser(): User? = getUser(this.name)
    fun String.asUser() = getUser(this)

    fun UUID.isRegistered() = UserManager.instance.isRegistered(this)
    fun Player.isRegistered() = UserManager.instance.isRegistered(this.uniqueId)
    fun String.isRegistered() = UserManager.instance.isRegistered(this)
    /**
     * Turns the name into a UUID through Bukkit's offline player lookup before checking.
     */
    fun CommandSender.isRegistered() = UserManager.instance.isRegistered(Bukkit.getOfflinePlayer(this.name).uniqueId)

    /**
     * Returns null and sends nothing when the player is offline.
     */
    fun User.sendColoured(str: String) = Bukkit.getPlayer(this.uniqueId)?.sendColoured(str)

    fun User.asOfflinePlayer() = Bukkit.getOfflinePlayer(this.uniqueId)
    fun User.asPlayer() = Bukkit.getPlayer(this.uniqueId)

    fun String.userExists(): Boolean {
        // The query runs on the common pool, but join blocks the calling thread until it
        // completes.
        return CompletableFuture.supplyAsync {
            plugin.database.userCollection.find(Filters.eq("name", this)).iterator().hasNext()
        }.join()
    }

}
