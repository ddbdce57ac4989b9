// Stand-in for the Bukkit API (org.bukkit.World): only the members that are called.
package org.bukkit;

import java.util.Collection;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {
    String getName();

    Location getSpawnLocation();

    boolean setSpawnLocation(Location location);

    int getMinHeight();

    int getMaxHeight();

    Collection<Entity> getNearbyEntities(Location location, double x, double y, double z);

    Item dropItem(Location location, ItemStack item);
}
