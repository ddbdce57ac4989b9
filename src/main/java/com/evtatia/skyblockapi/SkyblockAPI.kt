/*
 * Bukkit plugin entry point that wires the skyblock systems together at startup and saves the
 * spawn at shutdown. onEnable runs in a fixed order: it publishes the static instance, reads the
 * database connection string from config, and builds one DatabaseConnection that UserManager and
 * LeaderboardManager both receive. It then creates folders, loads or creates the spawn, constructs
 * the commands, initializes levels and rewards, and registers the listeners. The spawn field,
 * filled during enable, is what onDisable writes back.
 */
package com.evtatia.skyblockapi

import com.evtatia.skyblockapi.commands.HelpCommand
import com.evtatia.skyblockapi.commands.currency.AddBalanceCommand
import com.evtatia.skyblockapi.commands.currency.BalanceCommand
import com.evtatia.skyblockapi.commands.currency.BalanceTopCommand
import com.evtatia.skyblockapi.commands.currency.PayCommand
import com.evtatia.skyblockapi.commands.currency.SetBalanceCommand
import com.evtatia.skyblockapi.commands.currency.WithdrawCommand
import com.evtatia.skyblockapi.commands.levels.AddXPCommand
import com.evtatia.skyblockapi.commands.levels.RemoveXPCommand
import com.evtatia.skyblockapi.commands.teleport.TeleportAcceptCommand
import com.evtatia.skyblockapi.commands.teleport.TeleportCancelCommand
import com.evtatia.skyblockapi.commands.teleport.TeleportDenyCommand
import com.evtatia.skyblockapi.commands.teleport.TeleportRequestCommand
import com.evtatia.skyblockapi.commands.tests.UserLogoutCommand
import com.evtatia.skyblockapi.databases.DatabaseConnection
import com.evtatia.skyblockapi.leaderboard.LeaderboardManager
import com.evtatia.skyblockapi.listeners.CobblestoneListener
import com.evtatia.skyblockapi.listeners.EntityKillListener
import com.evtatia.skyblockapi.listeners.JoinQuitListener
import com.evtatia.skyblockapi.listeners.VoidFallListener
import com.evtatia.skyblockapi.listeners.rewards.UnclaimedRewardListener
import com.evtatia.skyblockapi.locations.spawn.Spawn
import com.evtatia.skyblockapi.locations.spawn.commands.SetSpawnCommand
import com.evtatia.skyblockapi.locations.spawn.commands.SpawnCommand
import com.evtatia.skyblockapi.managers.LevelsManager
import com.evtatia.skyblockapi.rewards.RewardsHandler
import com.evtatia.skyblockapi.translations.SkyBlockResourcesManager
import com.evtatia.skyblockapi.user.UserManager
import com.justxraf.networkapi.NetworkAPI
import com.justxraf.networkapi.util.Utils

import org.bukkit.Bukkit
import org.bukkit.Location
import org.bukkit.WorldCreator
import org.bukkit.event.Listener
import org.bukkit.plugin.java.JavaPlugin

class SkyblockAPI : JavaPlugin(), Listener {
    companion object {
        /**
         * lateinit, so reading it before onEnable assigns it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: SkyblockAPI
    }

    /**
     * Assigned by loadSpawn and read by onDisable, so onDisable needs loadSpawn to have run first.
     */
    lateinit var spawn: Spawn
    lateinit var database: DatabaseConnection

    override fun onEnable() {
        instance = this

        SkyBlockResourcesManager.initialize()

        // Copies the bundled config.yml only when none exists, so the read below finds defaults on
        // a first start.
        saveDefaultConfig()

        // The !! throws if database.connectionString is absent, aborting enable before any manager
        // starts.
        val connectionString = this.config.getString("database.connectionString")!!

        this.database = DatabaseConnection(connectionString)

        UserManager.initialize(this, this.database)

        this.loadFolders()

        this.spawn = this.loadSpawn()

        this.commandRegistry()

        LeaderboardManager.initialize(this, this.database)

        LevelsManager.initialize()

        // The value is discarded; the line matters only for whatever accessing that property does.
        RewardsHandler.instance

        Utils.registerListeners(
            this,
            EntityKillListener(),
            JoinQuitListener(),
            VoidFallListener(),
            CobblestoneListener(),
            UnclaimedRewardListener()
        )
    }

    /**
     * Each constructed object is discarded, so any registration must come from the constructors
     * themselves.
     */
    private fun commandRegistry() {
        /** LOCATIONS */
        SetSpawnCommand()

        SpawnCommand()

        /** TPA REQUESTS */
        TeleportAcceptCommand()

        TeleportCancelCommand()

        TeleportDenyCommand()

        TeleportRequestCommand()

        /** CURRENCY */
        AddBalanceCommand()

        BalanceCommand()

        BalanceTopCommand()

        PayCommand()

        SetBalanceCommand()

        WithdrawCommand()

        /** LEVELS */

        AddXPCommand()

        RemoveXPCommand()

        /** OTHER */
        HelpCommand()

        UserLogoutCommand()
    }

    override fun onDisable() {
        this.spawn.saveSpawn()
    }

    private fun loadSpawn(): Spawn {
        // Loads or generates world_spawn when it is not already loaded, before the spawn is read.
        if (Bukkit.getServer().getWorld("world_spawn") == null) {
            Bukkit.getServer().createWorld(WorldCreator("world_spawn"))
        }

        val persist = NetworkAPI.getInstance().persist
        if (persist.fileExists(this, Spawn::class.java)) {
            // Reads the previously saved Spawn from the NetworkAPI persist file for this plugin.
            this.spawn = persist.load(Spawn::class.java, persist.getFile(this, Spawn::class.java))!! as Spawn
        } else {
            // With no saved file, the default is 0,0,0 in "world", and the !! throws if no world
            // has that name.
            this.spawn = Spawn(Location(Bukkit.getWorld("world")!!, 0.0, 0.0, 0.0))
        }
        // Saving right away means the next start takes the load branch above.
        this.spawn.saveSpawn()

        return this.spawn
    }

    private fun loadFolders() {
        // The returned File is discarded.
        Bukkit.getUpdateFolderFile()

        // mkdir creates only the last folder and returns false, ignored here, if it already
        // exists.
        dataFolder.mkdir()
    }
}
