/*
 * Keeps an in-memory ranking of up to 1000 users by money and answers rank lookups from it. The
 * constructor stores itself as the companion instance and starts a repeating async Bukkit task.
 * That task queues the database aggregation on another thread, then swaps in a fresh rank map and
 * stamps lastUpdate. Each construction starts its own timer.
 */
package com.evtatia.skyblockapi.leaderboard

import com.evtatia.skyblockapi.SkyblockAPI
import com.evtatia.skyblockapi.databases.DatabaseConnection
import com.evtatia.skyblockapi.user.User
import org.bson.Document
import org.bukkit.Bukkit
import java.util.concurrent.CompletableFuture

class LeaderboardManager(private val plugin: SkyblockAPI, private val database: DatabaseConnection) {

    /**
     * Volatile so a map swapped in by the refresh thread is visible to readers on other threads.
     */
    @Volatile
    var balanceLeaderboard: MutableMap<Int, User> = mutableMapOf()

    var lastUpdate = System.currentTimeMillis()

    init {
        instance = this

        balanceLeaderboard = mutableMapOf()

        // First run after 20 ticks, then every 6000 ticks; at the standard 20 ticks per second
        // that is one second, then every five minutes.
        Bukkit.getScheduler().runTaskTimerAsynchronously(
            plugin,
            Runnable {
                updateBalanceLeaderboard()
            },
            20L,
            6000L
        )
    }

    private fun updateBalanceLeaderboard() {
        // supplyAsync runs the query on the common fork-join pool, so the scheduler task itself
        // returns at once.
        CompletableFuture.supplyAsync {
            val collection = database.userCollection
            // Sorts users by money, highest first, and keeps the first 1000.
            val pipeline = listOf(
                Document("\$sort", Document("money", -1)),
                Document("\$limit", 1000)
            )

            val leaderboard = collection.aggregate(pipeline)
            // The map is rebuilt from scratch on each run, so users who fall out of the top 1000
            // lose their rank. It is filled aside and then swapped in, so readers never see it half
            // built.
            val ranks: MutableMap<Int, User> = mutableMapOf()
            for ((rank, doc) in leaderboard.withIndex()) {
                val user = database.gson.fromJson(doc.toJson(), User::class.java)
                // withIndex counts from zero, so the richest user is stored under rank 1.
                ranks[rank + 1] = user
            }
            balanceLeaderboard = ranks
            lastUpdate = System.currentTimeMillis()
        }
    }

    /**
     * Scans up to 1000 entries comparing uniqueId; returns null when the user is not ranked or no
     * refresh has finished yet.
     */
    fun getRankFor(user: User): Int? {
        for ((rank, u) in balanceLeaderboard) {
            if (u.uniqueId == user.uniqueId) {
                return rank
            }
        }
        return null
    }

    companion object {
        lateinit var instance: LeaderboardManager

        fun initialize(plugin: SkyblockAPI, database: DatabaseConnection): LeaderboardManager {
            instance = LeaderboardManager(plugin, database)
            return instance
        }
    }
}
