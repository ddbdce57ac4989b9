// Stand-in for the Bukkit API (org.bukkit.event.entity.EntityDeathEvent).
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class EntityDeathEvent extends Event {
    private static final HandlerList HANDLERS = new HandlerList();
    private final LivingEntity entity;

    /**
     * Unlike Bukkit's, this event carries no drops or experience.
     */
    public EntityDeathEvent(LivingEntity entity) { this.entity = entity; }

    public LivingEntity getEntity() { return entity; }

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }
}
