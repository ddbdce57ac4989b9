// Stand-in for the Bukkit API (org.bukkit.OfflinePlayer): only the members that are called.
package org.bukkit;

import java.util.UUID;
import org.bukkit.entity.Player;

public interface OfflinePlayer {
    UUID getUniqueId();

    String getName();

    boolean isOnline();

    boolean hasPlayedBefore();

    Player getPlayer();
}
