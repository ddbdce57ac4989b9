// Stand-in for the Bukkit API (org.bukkit.Material): the block and item types in use.
package org.bukkit;

public enum Material {
    AIR, STONE, COBBLESTONE, DIRT, DIAMOND, IRON_INGOT, GOLD_INGOT, EMERALD,
    COAL_ORE, IRON_ORE, REDSTONE_ORE, GOLD_ORE, COPPER_ORE, DIAMOND_ORE, EMERALD_ORE
}
