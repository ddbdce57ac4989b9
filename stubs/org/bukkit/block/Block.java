// Stand-in for the Bukkit API (org.bukkit.block.Block): only the members that are called.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public interface Block {
    World getWorld();

    Location getLocation();

    Material getType();
}
