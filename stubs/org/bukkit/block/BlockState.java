// Stand-in for the Bukkit API (org.bukkit.block.BlockState): only the members that are called.
package org.bukkit.block;

import org.bukkit.Material;

public interface BlockState {
    Material getType();

    void setType(Material type);
}
