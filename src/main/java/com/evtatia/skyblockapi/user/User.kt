/*
 * Holds one player's skyblock profile: island membership and role, pending island invites, money,
 * level and xp, per-flag settings and queued reward ids. Defaults let a new profile be built from
 * just a UUID. The init block sets any missing settings flag to true, and getFlagBoolean does the
 * same for flags still absent when read. addOfflineReward queues rewards earned while the player
 * is away, and giveOfflineRewards pays them out and then empties the queue. Teleport requests live
 * in transient fields and are kept in memory only.
 */
package com.evtatia.skyblockapi.user

import com.evtatia.skyblockapi.SkyblockAPI
import com.evtatia.skyblockapi.invitations.Invite
import com.evtatia.skyblockapi.rewards.RewardsHandler
import com.evtatia.skyblockapi.user.UserExtensions.asPlayer
import com.evtatia.skyblockapi.user.UserExtensions.sendColoured
import com.justxraf.networkapi.user.NetworkUser
import com.justxraf.networkapi.user.manager.NetworkUserManager
import com.justxraf.networkapi.util.sendColouredActionBar
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import org.bukkit.Bukkit

/**
 * name falls back to the offline player's name through toString, so an unknown name becomes the
 * text "null".
 */
class User(val uniqueId: UUID, var islandId: Int = 0, var role: Role = Role.Visitor, var islandInvites: MutableMap<Int, Invite>? = mutableMapOf(), var name: String = Bukkit.getOfflinePlayer(uniqueId).name.toString(), var lastCache: Long = System.currentTimeMillis(), val joinTimeInMills: Long = System.currentTimeMillis(), var money: Double = 0.0, var level: Int = 1, var xp: Int = 0, var userSettings: ConcurrentHashMap<UserSettingsFlag, Boolean> = ConcurrentHashMap(), var lastCreated: Long = 0L, var lastSeen: Long = System.currentTimeMillis(), var rewardsToGive: MutableList<Int> = mutableListOf()) {

    init {
        // putIfAbsent keeps the choices already in a loaded profile and adds only the flags that
        // have none, set to enabled.
        UserSettingsFlag.entries.forEach { userSettings.putIfAbsent(it, true) }
    }

    fun giveOfflineRewards() {
        // This also covers a queue left null after loading, replacing it with a fresh list so
        // later adds work.
        if(this.rewardsToGive.isNullOrEmpty()) { this.rewardsToGive  = mutableListOf(); return }
        // mapNotNull skips ids with no matching entry in the rewards handler, but those ids still
        // count toward the total and are cleared.
        for(reward in this.rewardsToGive.mapNotNull { RewardsHandler.instance.rewards[it] }) { reward.sendRewardToUser(this, false) }
        val count = this.rewardsToGive.size
        // count is taken before the clear, and the message goes out 20 ticks later on an async
        // task.
        Bukkit.getScheduler().runTaskLaterAsynchronously(SkyblockAPI.instance, Runnable { this.sendColoured("&aPodczas Twojej nieobecności otrzymałeś kilka nagród! Łącznie: $count.") }, 20L)
        this.rewardsToGive.clear()
    }

    fun addOfflineReward(id: Int) {
        if(this.rewardsToGive.isNullOrEmpty()) { this.rewardsToGive = mutableListOf(id); return }
        this.rewardsToGive.add(id)
    }

    /**
     * Throws if the network user manager has no entry for this UUID.
     */
    fun asNetworkUser(): NetworkUser = NetworkUserManager.instance.getUser(this.uniqueId)!!

    fun getFlagBoolean(flag: UserSettingsFlag): Boolean {
        val bool = userSettings[flag]
        // A missing flag is stored as true and reported as true, the same default the init block
        // uses.
        if(bool == null) { userSettings.putIfAbsent(flag, true) ; return true }
        return bool
    }

    fun isRequestedTeleportationFrom(name: String): Boolean {
        if(this.teleportInvites == null) return false
        // Matches on the receiver's name, while getTeleportationRequest matches the receiver User
        // object itself.
        return this.teleportInvites.any { it.receiver.name == name }
    }

    fun getTeleportationRequest(user: User): TeleportationRequest? {
        if(this.teleportInvites == null) return null
        return this.teleportInvites.firstOrNull { it.receiver == user }
    }

    @Transient
    var lastTeleportationRequest: User? = null
    fun addTeleportRequest(teleportationRequest: TeleportationRequest) {
        if(teleportInvites == null) { teleportInvites = mutableSetOf() }
        teleportInvites.add(teleportationRequest)
    }

    // Not persisted, so it can be null after deserialization
    @Transient
    var teleportInvites: MutableSet<TeleportationRequest> = mutableSetOf()

    fun addMoney(amount: Double) { this.money += amount }

    fun withdrawMoney(amount: Double) { this.money -= amount }

    /**
     * For example, transferring 25.0 when this user has 100.0 and the other has 10.0 leaves 75.0
     * and 35.0.
     */
    fun transferMoney(to: User, amount: Double) {
        withdrawMoney(amount)
        to.addMoney(amount)
    }

    fun getInvites(): List<Invite> {
        // A null map is replaced first, so callers always get a list, which is empty when there
        // are no invites; toList returns a copy.
        if(islandInvites == null) { islandInvites = mutableMapOf() }
        return this.islandInvites!!.values.toList()
    }

    /**
     * Asks Bukkit on every access rather than caching.
     */
    val isOnline: Boolean get() = Bukkit.getOfflinePlayer(this.uniqueId).isOnline

    fun sendActionBar(message: String) {
        // Does nothing when the player is not online on this server.
        val player = this.asPlayer() ?: return
        player.sendColouredActionBar(message)
    }

}
