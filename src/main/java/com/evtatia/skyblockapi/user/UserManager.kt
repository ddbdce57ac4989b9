/*
 * Keeps User objects in an in-memory map keyed by UUID and backed by a MongoDB collection, with a
 * lowercase-name-to-UUID index derived from that map. Lookups check the map first; otherwise they
 * load the user on a pool thread, join that work on the caller's thread, then cache the result. A
 * sync task repeating every 200 ticks fires an update event, schedules a bulk upsert of every
 * cached user, and evicts offline users whose lastCache is old enough. Each change to the map is
 * followed by a call to rebuildUserByUsernameIndex.
 */
package com.evtatia.skyblockapi.user

import com.evtatia.skyblockapi.SkyblockAPI
import com.evtatia.skyblockapi.api.UserCacheRemoveEvent
import com.evtatia.skyblockapi.api.UserDatabaseUpdateEvent
import com.evtatia.skyblockapi.databases.DatabaseConnection
import com.evtatia.skyblockapi.user.UserExtensions.asOfflinePlayer
import com.mongodb.client.model.Filters
import com.mongodb.client.model.IndexOptions
import com.mongodb.client.model.Indexes
import com.mongodb.client.model.UpdateOneModel
import com.mongodb.client.model.UpdateOptions
import org.bson.Document
import org.bukkit.Bukkit
import java.util.UUID
import java.util.concurrent.CompletableFuture

class UserManager(private val plugin: SkyblockAPI, private val database: DatabaseConnection) {

    companion object {
        /**
         * Set both by initialize and by init, so every construction replaces it; reading it before
         * any construction throws.
         */
        lateinit var instance: UserManager
        fun initialize(plugin: SkyblockAPI, database: DatabaseConnection): UserManager {
            return UserManager(plugin, database).apply { instance = this }
        }
    }

    private var users = hashMapOf<UUID, User>()

    /**
     * Rebuilt wholesale from users. If two cached names share a lowercase form, associate keeps
     * the later entry.
     */
    private var userByUsername = emptyMap<String, UUID>()

    private fun rebuildUserByUsernameIndex() {
        userByUsername = users.entries.associate { it.value.name.lowercase() to it.key }
    }

    init {
        instance = this

        // Runs on the server thread with no initial delay and 200 ticks between runs, which is
        // about ten seconds at 20 ticks per second.
        Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, { updateDatabase() }, 0, 200)

        val indexOptions = IndexOptions().unique(true)
        // With these unique indexes, a second document with the same name or uniqueId is rejected.
        database.userCollection.createIndex(Indexes.ascending("name"), indexOptions)
        database.userCollection.createIndex(Indexes.ascending("uniqueId"), indexOptions)
    }

    fun getUser(uuid: UUID): User? {
        // A cache hit leaves lastCache untouched.
        if (isActive(uuid)) return users[uuid]

        // The loaded user keeps its stored lastCache unless that stamp is at least a minute old.
        // For example, a stamp 30 s old stays, while one 90 s old is reset to now, which delays
        // eviction.
        return loadUser(uuid)?.also { user ->
            if (shouldCache(user)) user.lastCache = System.currentTimeMillis()
            users[user.uniqueId] = user
            rebuildUserByUsernameIndex()
        }
    }

    fun getUser(username: String): User? {
        if (isActive(username.lowercase())) {
            // Scans the values for the first case-insensitive name match instead of reading the
            // index.
            return users.values.find { it.name.lowercase() == username.lowercase() }
        }

        // The username is escaped and anchored in a case-insensitive regex, so "a.b" matches only
        // that literal name in any case.
        return loadUser(username.lowercase())?.also { user ->
            if (shouldCache(user)) user.lastCache = System.currentTimeMillis()
            users[user.uniqueId] = user
            rebuildUserByUsernameIndex()
        }
    }

    private fun isActive(uuid: UUID): Boolean = users.containsKey(uuid)

    private fun isActive(username: String): Boolean = userByUsername.containsKey(username.lowercase())

    fun registerUser(uuid: UUID): User {
        users[uuid]?.let { return it }

        // A user found in the database is cached without restamping lastCache.
        loadUser(uuid)?.also {
            users[uuid] = it
            rebuildUserByUsernameIndex()
            return it
        }

        // A brand-new user is stamped and cached before the asynchronous save starts.
        return User(uuid).also {
            users[it.uniqueId] = it
            rebuildUserByUsernameIndex()
            it.lastCache = System.currentTimeMillis()
            saveUser(it)
        }
    }

    fun isRegistered(uuid: UUID): Boolean {
        // The query runs on the common pool, but join blocks the caller; a failure surfaces as
        // CompletionException.
        return CompletableFuture.supplyAsync {
            database.userCollection.find(Filters.eq("uniqueId", uuid.toString())).iterator().hasNext()
        }.join()
    }

    fun isRegistered(username: String): Boolean {
        return CompletableFuture.supplyAsync {
            // Unlike loadUser(String), this match is exact and case-sensitive.
            database.userCollection.find(Filters.eq("name", username)).iterator().hasNext()
        }.join()
    }

    fun removeUser(uuid: UUID) {
        // An uncached user is loaded here first, then saved and dropped.
        val user = getUser(uuid) ?: return

        // Save user before removing to ensure it's in Mongo
        saveUser(user)

        // Remove user from cache
        users.remove(uuid)
        Bukkit.getPluginManager().callEvent(UserCacheRemoveEvent(uuid))
        rebuildUserByUsernameIndex()
        println("Removed ${user.name} successfully!")
    }

    private fun updateDatabase() {

        // Fired on every run, even when the cache is empty.
        Bukkit.getPluginManager().callEvent(UserDatabaseUpdateEvent())

        if(users.isEmpty()) return

        // Passes a copy, so the evictions below do not change what the async write iterates.
        saveUsers(users.toMap())

        // Eviction happens right after the write is scheduled, not after it finishes.
        val usersToRemove = users.values.filter { it.isInactive() }.map { it.uniqueId }
        usersToRemove.forEach {
            users.remove(it)
            Bukkit.getPluginManager().callEvent(UserCacheRemoveEvent(it))
        }
        if (usersToRemove.isNotEmpty()) rebuildUserByUsernameIndex()
    }

    // Offline and not cached within the last five minutes
    private fun User.isInactive(): Boolean {
        if (this.asOfflinePlayer().isOnline) return false
        return lastCache + (1000 * 60 * 5) <= System.currentTimeMillis()
    }

    private fun shouldCache(user: User): Boolean {
        return (System.currentTimeMillis() - user.lastCache) >= 60000 * 1
    }

    private fun saveUsers(users: Map<UUID, User>) {
        // Nothing to save when the map is empty
        if(users.isEmpty()) return

        // Not joined: the caller goes on while the write runs, and a failure is logged.
        CompletableFuture.supplyAsync {
            // Each user is upserted by _id equal to its UUID string, with $set applied to its full
            // serialized form.
            val bulkWriteRequests = users.map { (uuid, user) ->
                val userDocument = Document.parse(database.gson.toJson(user))
                val filter = Document("_id", uuid.toString())
                val updateDocument = Document("\$set", userDocument)
                UpdateOneModel<Document>(filter, updateDocument, UpdateOptions().upsert(true))
            }
            database.userCollection.bulkWrite(bulkWriteRequests)
        }.exceptionally { plugin.logger.severe("Could not save users: ${it.message}"); null }
    }

    private fun loadUser(uniqueId: UUID): User? {
        return CompletableFuture.supplyAsync {
            // The unique uniqueId index allows at most one match.
            val document = database.userCollection.find(Filters.eq("uniqueId", uniqueId.toString())).firstOrNull()
            if(document != null) database.gson.fromJson(document.toJson(), User::class.java) else null
        }.join()
    }

    private fun loadUser(username: String): User? {
        return CompletableFuture.supplyAsync {
            val document = database.userCollection.find(Filters.regex("name", "^${Regex.escape(username.lowercase())}$", "i")).firstOrNull()
            if(document != null) database.gson.fromJson(document.toJson(), User::class.java) else null
        }.join()
    }

    private fun saveUser(user: User) {
        CompletableFuture.supplyAsync {
            val userBson = Document.parse(database.gson.toJson(user))
            val update = Document("\$set", userBson)
            // With no upsert option, this only modifies a document that already matches on
            // uniqueId.
            database.userCollection.updateOne(Filters.eq("uniqueId", user.uniqueId.toString()), update)
        }.exceptionally { plugin.logger.severe("Could not save ${user.name}: ${it.message}"); null }
    }

}
