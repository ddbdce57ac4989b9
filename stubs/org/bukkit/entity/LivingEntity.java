// Stand-in for the Bukkit API (org.bukkit.entity.LivingEntity): only the members that are called.
package org.bukkit.entity;

public interface LivingEntity extends Entity {
    Player getKiller();
}
