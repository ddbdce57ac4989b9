// Stand-in for the Bukkit API (org.bukkit.plugin.Plugin): only the members that are called.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;
import org.bukkit.Server;

public interface Plugin {
    String getName();

    PluginDescriptionFile getDescription();

    File getDataFolder();

    Server getServer();

    Logger getLogger();

    void onEnable();

    void onDisable();
}
