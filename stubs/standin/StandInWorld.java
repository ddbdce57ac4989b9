// Part of the stand-in Minecraft server: a world with a spawn point and a height range, whose entities are
// the players in it.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class StandInWorld implements World {
    private final StandInServer server;
    private final String name;
    private Location spawn;

    StandInWorld(StandInServer server, String name) {
        this.server = server;
        this.name = name;
        this.spawn = new Location(this, 0, 64, 0);
    }

    @Override
    public String getName() { return name; }

    @Override
    public Location getSpawnLocation() { return spawn; }

    @Override
    public boolean setSpawnLocation(Location location) {
        spawn = location;
        return true;
    }

    @Override
    public int getMinHeight() { return -64; }

    @Override
    public int getMaxHeight() { return 320; }

    /**
     * Only online players are found in this stub, never items or mobs as in Bukkit.
     */
    @Override
    public Collection<Entity> getNearbyEntities(Location location, double x, double y, double z) {
        Collection<Entity> near = new ArrayList<>();
        for (StandInPlayer p : server.getOnlinePlayers()) {
            Location l = p.getLocation();
            if (l.getWorld() == this && Math.abs(l.getX() - location.getX()) <= x
                && Math.abs(l.getY() - location.getY()) <= y && Math.abs(l.getZ() - location.getZ()) <= z) near.add(p);
        }
        return near;
    }

    /**
     * Only printed in this stub: unlike Bukkit, no item enters the world, so getNearbyEntities
     * never finds it.
     */
    @Override
    public Item dropItem(Location location, ItemStack item) {
        server.out.println("[" + name + "] dropped " + item.getAmount() + " x " + item.getType() + " at " + location);
        return new StandInEntity(org.bukkit.entity.EntityType.ITEM, location, null);
    }
}
