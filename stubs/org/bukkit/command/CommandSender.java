// Stand-in for the Bukkit API (org.bukkit.command.CommandSender): only the members that are called.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    String getName();

    boolean hasPermission(String permission);
}
