// Stand-in for NetworkAPI's NetworkUserManager: the NetworkUser of each player the server knows.
package com.justxraf.networkapi.user.manager

import com.justxraf.networkapi.user.NetworkUser
import java.util.UUID
import org.bukkit.Bukkit

class NetworkUserManager {
    private val users = mutableMapOf<UUID, NetworkUser>()

    fun getUser(uniqueId: UUID): NetworkUser? {
        if (!Bukkit.getOfflinePlayer(uniqueId).hasPlayedBefore()) return null
        return users.getOrPut(uniqueId) { NetworkUser(uniqueId) }
    }

    companion object {
        val instance = NetworkUserManager()
    }
}
