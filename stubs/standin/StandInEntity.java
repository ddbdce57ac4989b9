// Part of the stand-in Minecraft server: a mob, or a dropped item.
package standin;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

/**
 * One class serves as both a mob and a dropped item, which no Bukkit entity does.
 */
public class StandInEntity implements LivingEntity, Item {
    private final UUID uniqueId = UUID.randomUUID();
    private final EntityType type;
    private Location location;
    private final Player killer;

    StandInEntity(EntityType type, Location location, Player killer) {
        this.type = type;
        this.location = location;
        this.killer = killer;
    }

    @Override
    public UUID getUniqueId() { return uniqueId; }

    @Override
    public EntityType getType() { return type; }

    @Override
    public Location getLocation() { return location; }

    @Override
    public World getWorld() { return location.getWorld(); }

    @Override
    public boolean teleport(Location location) {
        this.location = location;
        return true;
    }

    @Override
    public Player getKiller() { return killer; }
}
