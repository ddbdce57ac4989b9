// Stand-in for the Bukkit API (org.bukkit.Sound): the sounds that are played.
package org.bukkit;

public enum Sound {
    ENTITY_ENDERMAN_TELEPORT, ENTITY_EXPERIENCE_ORB_PICKUP
}
