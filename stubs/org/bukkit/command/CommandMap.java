// Stand-in for the Bukkit API (org.bukkit.command.CommandMap): where commands are registered and looked up.
package org.bukkit.command;

public interface CommandMap {
    boolean register(String fallbackPrefix, Command command);

    Command getCommand(String name);
}
