// Part of the stand-in Minecraft server: a player with an offline-mode UUID, a locale, a place, permissions
// and an inventory. What the player receives is printed, one line each, behind the player's name. Like a
// Paper player it is an adventure Audience.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.event.HoverEvent;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer implements Player, Audience {
    private static final int SLOTS = 36;
    private final StandInServer server;
    private final UUID uniqueId;
    private final String name;
    final Set<String> permissions = new HashSet<>();
    final List<ItemStack> items = new ArrayList<>();
    boolean known;
    boolean online;
    String locale = "en_us";
    Location location;

    StandInPlayer(StandInServer server, UUID uniqueId, String name) {
        this.server = server;
        this.uniqueId = uniqueId;
        this.name = name;
    }

    static String plain(String legacy) { return legacy.replaceAll("§.", ""); }

    void print(String kind, String text) { server.out.println(name + (kind == null ? "" : " [" + kind + "]") + ": " + text); }

    @Override
    public UUID getUniqueId() { return uniqueId; }

    @Override
    public String getName() { return name; }

    @Override
    public boolean isOnline() { return online; }

    @Override
    public boolean hasPlayedBefore() { return known; }

    @Override
    public Player getPlayer() { return online ? this : null; }

    @Override
    public String getLocale() { return locale; }

    @Override
    public EntityType getType() { return EntityType.PLAYER; }

    @Override
    public Location getLocation() { return location; }

    @Override
    public World getWorld() { return location.getWorld(); }

    /**
     * Always null; Bukkit reports the player who killed this one.
     */
    @Override
    public Player getKiller() { return null; }

    @Override
    public boolean teleport(Location to) {
        location = to;
        print("teleport", to.getWorld().getName() + " " + to.getX() + " " + to.getY() + " " + to.getZ());
        return true;
    }

    @Override
    public void sendMessage(String message) { print(null, plain(message)); }

    @Override
    public boolean hasPermission(String permission) {
        // Op status and permission defaults play no part here, unlike Bukkit.
        return permissions.contains(permission) || server.luckPerms.hasPermission(uniqueId, permission);
    }

    @Override
    public void playSound(Location at, Sound sound, float volume, float pitch) { print("sound", sound.name()); }

    @Override
    public void sendMessage(Component message) {
        StringBuilder line = new StringBuilder(plain(LegacyComponentSerializer.legacySection().serialize(message)));
        HoverEvent<?> hover = message.hoverEvent();
        if (hover != null && hover.value() instanceof Component)
            line.append(" [hover: ").append(plain(LegacyComponentSerializer.legacySection().serialize((Component) hover.value()))).append("]");
        ClickEvent click = message.clickEvent();
        if (click != null) line.append(" [click: ").append(click.action()).append(" ").append(click.value()).append("]");
        print(null, line.toString());
    }

    @Override
    public void sendActionBar(Component message) {
        print("action bar", plain(LegacyComponentSerializer.legacySection().serialize(message)));
    }

    @Override
    public PlayerInventory getInventory() {
        return new PlayerInventory() {
            @Override
            public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
                HashMap<Integer, ItemStack> left = new HashMap<>();
                for (int i = 0; i < stacks.length; i++) {
                    // Each stack takes a slot of its own, never merging into like stacks or
                    // splitting by stack size as a real inventory would; once 36 stacks are
                    // stored, the rest is returned.
                    if (items.size() >= SLOTS) {
                        left.put(i, stacks[i]);
                        continue;
                    }
                    items.add(new ItemStack(stacks[i].getType(), stacks[i].getAmount()));
                    print("item", stacks[i].getAmount() + " x " + stacks[i].getType());
                }
                return left;
            }
        };
    }
}
