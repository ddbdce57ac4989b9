// Stand-in for the Bukkit API (org.bukkit.inventory.Inventory): only the members that are called.
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {
    /** Adds the items; what does not fit comes back, keyed by its index in the arguments. */
    HashMap<Integer, ItemStack> addItem(ItemStack... items);
}
