// Stand-in for the Bukkit API (org.bukkit.WorldCreator): only the members that are called.
package org.bukkit;

public class WorldCreator {
    private final String name;

    public WorldCreator(String name) { this.name = name; }

    public String name() { return name; }
}
