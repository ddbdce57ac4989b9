/*
 * Wraps a MongoDB client for the "localserver" database and gives insert, find, update and delete
 * calls on its "users" and "islands" collections. Every connection object is a default constructor
 * argument built from the one before it, so the client is created first, then the database, then
 * the collections. Construction also requests a descending index on money in users. A Gson
 * instance with Location and ItemStack adapters is built alongside; it skips transient and
 * volatile fields. After closeConnection, none of the collections can be used.
 */
package com.evtatia.skyblockapi.databases

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.mongodb.client.MongoClient
import com.mongodb.client.MongoClients
import com.mongodb.client.MongoCollection
import com.mongodb.client.MongoDatabase
import com.mongodb.client.model.IndexOptions
import com.mongodb.client.model.Indexes
import gg.flyte.twilight.gson.ItemStackAdapter
import gg.flyte.twilight.gson.LocationAdapter
import org.bson.Document
import org.bukkit.Location
import org.bukkit.inventory.ItemStack
import java.lang.reflect.Modifier

class DatabaseConnection(
    val connectionString: String = "",
    @Transient val client: MongoClient = MongoClients.create(connectionString),
    @Transient var database: MongoDatabase = client.getDatabase("localserver"),
    @Transient var userCollection: MongoCollection<Document> = database.getCollection("users"),
    @Transient var islandCollection: MongoCollection<Document> = database.getCollection("islands"),
    @Transient val gson: Gson = GsonBuilder()
        .registerTypeAdapter(Location::class.java, LocationAdapter)
        .registerTypeAdapter(ItemStack::class.java, ItemStackAdapter)
        .setPrettyPrinting()
        .disableHtmlEscaping()
        .enableComplexMapKeySerialization()
        .excludeFieldsWithModifiers(Modifier.TRANSIENT, Modifier.VOLATILE)
        .create(),
) {
    /**
     * This runs on every construction; MongoDB treats a request for an identical existing index as
     * a no-op.
     */
    init {
        // Descending index on money for leaderboard-style queries
        userCollection.createIndex(Indexes.descending("money"), IndexOptions().background(true))
    }

    fun insertUserDocument(document: Document) {
        userCollection.insertOne(document)
    }

    fun insertIslandDocument(document: Document) {
        islandCollection.insertOne(document)
    }

    /**
     * With no filter, every document in the collection is loaded into memory at once.
     */
    fun findUserDocuments(): List<Document> {
        return userCollection.find().toList()
    }

    fun findIslandDocuments(): List<Document> {
        return islandCollection.find().toList()
    }

    /**
     * Only the first document matching query is changed, and update must use operators such as
     * $set.
     */
    fun updateUserDocument(query: Document, update: Document) {
        userCollection.updateOne(query, update)
    }

    fun updateIslandDocument(query: Document, update: Document) {
        islandCollection.updateOne(query, update)
    }

    /**
     * Only the first matching document is removed, even if the query matches several.
     */
    fun deleteUserDocument(query: Document) {
        userCollection.deleteOne(query)
    }

    fun deleteIslandDocument(query: Document) {
        islandCollection.deleteOne(query)
    }

    fun closeConnection() {
        client.close()
    }
}
