// Stand-in for the Bukkit API (org.bukkit.entity.Player): only the members that are called.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends LivingEntity, OfflinePlayer, CommandSender {
    String getLocale();

    PlayerInventory getInventory();

    void playSound(Location location, Sound sound, float volume, float pitch);
}
