// Stand-in for the Bukkit API (org.bukkit.Server): only the members that are called.
package org.bukkit;

import java.io.File;
import java.util.Collection;
import java.util.UUID;
import org.bukkit.command.CommandMap;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    World getWorld(String name);

    World createWorld(WorldCreator creator);

    Collection<? extends Player> getOnlinePlayers();

    OfflinePlayer getOfflinePlayer(UUID uniqueId);

    OfflinePlayer getOfflinePlayer(String name);

    Player getPlayer(UUID uniqueId);

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    CommandMap getCommandMap();

    ConsoleCommandSender getConsoleSender();

    File getUpdateFolderFile();
}
