// Stand-in for the Bukkit API of a Minecraft server (org.bukkit): only the members that the plugin and its libraries call.
package org.bukkit;

import java.io.File;
import java.util.Collection;
import java.util.UUID;
import java.util.logging.Logger;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    private Bukkit() {}

    public static Server getServer() { return server; }

    /**
     * In this stub, setServer replaces any server already set, unlike Bukkit, whose setServer
     * throws once a server is set.
     */
    public static void setServer(Server s) { server = s; }

    public static World getWorld(String name) { return server.getWorld(name); }

    public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }

    public static OfflinePlayer getOfflinePlayer(UUID uniqueId) { return server.getOfflinePlayer(uniqueId); }

    public static OfflinePlayer getOfflinePlayer(String name) { return server.getOfflinePlayer(name); }

    public static Player getPlayer(UUID uniqueId) { return server.getPlayer(uniqueId); }

    public static PluginManager getPluginManager() { return server.getPluginManager(); }

    public static BukkitScheduler getScheduler() { return server.getScheduler(); }

    public static File getUpdateFolderFile() { return server.getUpdateFolderFile(); }

    public static Logger getLogger() { return Logger.getLogger("Minecraft"); }
}
