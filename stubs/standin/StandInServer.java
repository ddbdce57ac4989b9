// Stand-in for the Minecraft (Bukkit/Spigot) server that hosts the plugin: it starts the database stand-in,
// creates the world "world", loads the plugin named by plugin.yml and enables it, then reads console lines
// (see the README) from standard input and prints what each player receives. Settings: standin.folder, the
// working folder (default "server"), and standin.port, the database port (default: the one that the
// plugin's config.yml names).
package standin;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.h2.H2Backend;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockFormEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.EventExecutor;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler, CommandMap {
    final PrintStream out;
    final StandInLuckPerms luckPerms = new StandInLuckPerms();
    private final File folder;
    private final int port;
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<UUID, StandInPlayer> players = new LinkedHashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;
    private int lastTaskId;
    private MongoServer database;
    private JavaPlugin plugin;

    private record Handler(Class<?> type, EventPriority priority, boolean ignoreCancelled, Listener listener, EventExecutor executor) {}

    private final class Task implements BukkitTask {
        final int id = ++lastTaskId;
        final Runnable body;
        final long period;
        long due;
        boolean cancelled;

        Task(Runnable body, long delay, long period) {
            this.body = body;
            this.due = currentTick + Math.max(1, delay);
            this.period = period;
            tasks.add(this);
        }

        @Override
        public boolean isCancelled() { return cancelled; }

        @Override
        public void cancel() { cancelled = true; }
    }

    public StandInServer(File folder, int port, PrintStream out) {
        this.folder = folder;
        this.port = port;
        this.out = out;
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File(System.getProperty("standin.folder", "server")),
            Integer.getInteger("standin.port", defaultPort()), System.out);
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) server.handle(line);
        server.stop();
        System.exit(0);
    }

    /** The port of the connection string in the plugin's bundled config.yml. */
    public static int defaultPort() throws Exception {
        try (InputStream config = StandInServer.class.getClassLoader().getResourceAsStream("config.yml")) {
            Matcher m = Pattern.compile("127\\.0\\.0\\.1:(\\d+)").matcher(new String(config.readAllBytes(), StandardCharsets.UTF_8));
            return m.find() ? Integer.parseInt(m.group(1)) : 27017;
        }
    }

    public void start() throws Exception {
        folder.mkdirs();
        Bukkit.setServer(this);
        database = new MongoServer(new H2Backend(new File(folder, "database.mv").getPath()));
        database.bind("127.0.0.1", port);
        createWorld(new WorldCreator("world"));
        luckPerms.register();
        Map<String, Object> description;
        try (InputStream yml = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(yml);
        }
        String name = (String) description.get("name");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new PluginDescriptionFile(name), new File(folder, "plugins/" + name));
        plugin.onEnable();
        awaitAsync();
        out.println("[Server] Enabled " + name + " v" + description.get("version"));
    }

    public void stop() {
        plugin.onDisable();
        out.println("[Server] Disabled " + plugin.getName());
        database.shutdownNow();
    }

    /** Runs one console line, then waits for the asynchronous work that it started. */
    public void handle(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            StandInPlayer player = words.length > 1 ? player(words[1]) : null;
            String named = words.length > 1 && words[1].startsWith("/") ? words[0] : words.length > 1 ? words[1] : "";
            StandInPlayer actor = player(named);
            if (!List.of("", "join", "tick").contains(words[0]) && (actor == null || !actor.online)) {
                out.println("[Server] " + named + " is not online");
                return;
            }
            switch (words[0]) {
                case "" -> { }
                case "join" -> join(words[1], words.length > 2 ? words[2] : "en_us");
                case "quit" -> {
                    callEvent(new PlayerQuitEvent(player));
                    player.online = false;
                }
                case "tab" -> {
                    String[] args = Arrays.copyOfRange(words, 3, words.length);
                    if (line.endsWith(" ") || args.length == 0) args = Arrays.copyOf(args, args.length + 1);
                    for (int i = 0; i < args.length; i++) if (args[i] == null) args[i] = "";
                    Command command = getCommand(words[2].substring(1));
                    player.print("tab", String.valueOf(command == null ? List.of() : command.tabComplete(player, words[2].substring(1), args)));
                }
                case "perm" -> player.permissions.add(words[2]);
                case "kill" -> callEvent(new EntityDeathEvent(new StandInEntity(EntityType.valueOf(words[2].toUpperCase(Locale.ROOT)), player.getLocation(), player)));
                case "cobble" -> cobble(player);
                case "move" -> move(player, new Location(getWorld(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5])));
                case "fall" -> {
                    EntityDamageEvent fall = new EntityDamageEvent(player, EntityDamageEvent.DamageCause.FALL, 4.0);
                    callEvent(fall);
                    player.print("fall", fall.isCancelled() ? "cancelled" : "took 4.0 damage");
                }
                case "tick" -> tick(Long.parseLong(words[1]));
                default -> {
                    if (words.length > 1 && words[1].startsWith("/")) command(player(words[0]), words);
                    else out.println("[Server] Unknown console line: " + line);
                }
            }
        } catch (RuntimeException e) {
            out.println("[Server] Error in \"" + line + "\": " + e);
            e.printStackTrace();
        }
        awaitAsync();
    }

    private StandInPlayer player(String name) {
        for (StandInPlayer p : players.values()) if (p.getName().equalsIgnoreCase(name) && p.known) return p;
        return null;
    }

    private void join(String name, String locale) {
        // Every player gets the offline-mode UUID of their name, as on a server without account
        // authentication.
        UUID uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        StandInPlayer player = players.computeIfAbsent(uniqueId, id -> new StandInPlayer(this, id, name));
        player.known = true;
        player.online = true;
        player.locale = locale;
        // Each join starts at the world spawn; a real server puts a returning player back where
        // they left.
        player.location = getWorld("world").getSpawnLocation();
        callEvent(new PlayerJoinEvent(player));
    }

    private void command(StandInPlayer player, String[] words) {
        String label = words[1].substring(1).toLowerCase(Locale.ROOT);
        Command command = getCommand(label);
        if (command == null) {
            player.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        try {
            command.execute(player, label, Arrays.copyOfRange(words, 2, words.length));
        } catch (RuntimeException e) {
            player.sendMessage("§cAn internal error occurred while attempting to perform this command");
            throw e;
        }
    }

    private void cobble(StandInPlayer player) {
        Location at = player.getLocation();
        Location place = new Location(at.getWorld(), at.getX() + 1, at.getY(), at.getZ());
        Material[] state = {Material.COBBLESTONE};
        Block block = new Block() {
            public World getWorld() { return place.getWorld(); }
            public Location getLocation() { return place; }
            public Material getType() { return Material.AIR; }
        };
        BlockFormEvent event = new BlockFormEvent(block, new BlockState() {
            public Material getType() { return state[0]; }
            public void setType(Material type) { state[0] = type; }
        });
        callEvent(event);
        player.print("cobble", event.isCancelled() ? "nothing formed" : state[0].name());
    }

    private void move(StandInPlayer player, Location to) {
        Location from = player.getLocation();
        PlayerMoveEvent event = new PlayerMoveEvent(player, from, to);
        callEvent(event);
        // A handler that teleported the player has already put them elsewhere.
        if (!event.isCancelled() && player.getLocation() == from) player.location = to;
    }

    /** Lets N ticks pass, running each task when it is due. */
    public void tick(long ticks) {
        // Ticks pass only through this call, not twenty times a second as on a real server.
        for (long i = 0; i < ticks; i++) {
            currentTick++;
            boolean ran = false;
            for (Task task : new ArrayList<>(tasks)) {
                if (task.cancelled || task.due > currentTick) continue;
                ran = true;
                if (task.period > 0) task.due += task.period;
                else task.cancelled = true;
                try {
                    task.body.run();
                } catch (RuntimeException e) {
                    out.println("[Server] Task " + task.id + " failed: " + e);
                    e.printStackTrace();
                }
            }
            tasks.removeIf(t -> t.cancelled);
            // The next tick comes only after the asynchronous work that this one started, as it would on a server.
            if (ran) awaitAsync();
        }
    }

    /** Waits while any CompletableFuture started by the plugin is still running. */
    private void awaitAsync() {
        // A real server never waits like this; here the wait gives up after ten seconds and sees
        // only threads running CompletableFuture async tasks.
        long end = System.currentTimeMillis() + 10_000;
        try {
            do Thread.sleep(1);
            while (System.currentTimeMillis() < end && Thread.getAllStackTraces().values().stream().anyMatch(stack ->
                Arrays.stream(stack).anyMatch(f -> f.getClassName().startsWith("java.util.concurrent.CompletableFuture$Async"))));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // Server

    @Override
    public World getWorld(String name) { return worlds.get(name); }

    @Override
    public World createWorld(WorldCreator creator) { return worlds.computeIfAbsent(creator.name(), n -> new StandInWorld(this, n)); }

    @Override
    public Collection<StandInPlayer> getOnlinePlayers() { return players.values().stream().filter(p -> p.online).toList(); }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID uniqueId) {
        StandInPlayer known = players.get(uniqueId);
        return known != null ? known : new StandInPlayer(this, uniqueId, null);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        StandInPlayer known = player(name);
        // An unknown name gets its offline-mode UUID here, without any account lookup.
        return known != null ? known : new StandInPlayer(this, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    @Override
    public Player getPlayer(UUID uniqueId) {
        StandInPlayer p = players.get(uniqueId);
        return p != null && p.online ? p : null;
    }

    public Player getPlayer(String name) {
        // Exact names only, ignoring case; Bukkit's getPlayer(String) also accepts the start of an
        // online player's name.
        StandInPlayer p = player(name);
        return p != null && p.online ? p : null;
    }

    @Override
    public PluginManager getPluginManager() { return this; }

    @Override
    public BukkitScheduler getScheduler() { return this; }

    @Override
    public CommandMap getCommandMap() { return this; }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return new ConsoleCommandSender() {
            public void sendMessage(String message) { out.println("[Console] " + StandInPlayer.plain(message)); }
            public String getName() { return "CONSOLE"; }
            public boolean hasPermission(String permission) { return true; }
        };
    }

    @Override
    public File getUpdateFolderFile() { return new File(folder, "plugins/update"); }

    // PluginManager

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getDeclaredMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation == null || method.getParameterCount() != 1) continue;
            method.setAccessible(true);
            registerEvent(method.getParameterTypes()[0].asSubclass(Event.class), listener, annotation.priority(), (l, event) -> {
                try {
                    method.invoke(l, event);
                } catch (ReflectiveOperationException e) {
                    throw new org.bukkit.event.EventException(e.getCause());
                }
            }, plugin, annotation.ignoreCancelled());
        }
    }

    @Override
    public void registerEvent(Class<? extends Event> event, Listener listener, EventPriority priority, EventExecutor executor,
                              Plugin plugin, boolean ignoreCancelled) {
        handlers.add(new Handler(event, priority, ignoreCancelled, listener, executor));
        handlers.sort(Comparator.comparing(Handler::priority));
    }

    @Override
    public void callEvent(Event event) {
        for (Handler handler : new ArrayList<>(handlers)) {
            // Matched by instanceof, so a handler for a parent event class also receives its
            // subclasses; Bukkit instead files each handler under one event class's HandlerList.
            if (!handler.type().isInstance(event)) continue;
            if (handler.ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled()) continue;
            try {
                handler.executor().execute(handler.listener(), event);
            } catch (Exception e) {
                out.println("[Server] Could not pass event " + event.getEventName() + ": " + e.getCause());
                e.printStackTrace();
            }
        }
    }

    // BukkitScheduler: tasks run on the server's thread when their tick comes, the asynchronous ones too.

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return new Task(task, delay, 0); }

    @Override
    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) { return new Task(task, delay, 0); }

    @Override
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) { return new Task(task, delay, period).id; }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) { return new Task(task, delay, period); }

    // CommandMap

    @Override
    public boolean register(String fallbackPrefix, Command command) {
        // The fallback prefix is ignored and a later command overwrites an earlier name or alias;
        // Bukkit also registers prefix:name, keeps the first holder of a plain label and then
        // returns false.
        commands.put(command.getName().toLowerCase(Locale.ROOT), command);
        for (String alias : command.getAliases()) commands.put(alias.toLowerCase(Locale.ROOT), command);
        return true;
    }

    @Override
    public Command getCommand(String name) { return commands.get(name.toLowerCase(Locale.ROOT)); }
}
