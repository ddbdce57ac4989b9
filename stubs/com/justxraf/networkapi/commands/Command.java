// Stand-in for NetworkAPI's Command (com.justxraf.networkapi.commands): a command registers itself with the
// server when it is constructed; a typed command checks the permission, then that the sender is a player,
// then canExecute, then execute.
package com.justxraf.networkapi.commands;

import java.util.Arrays;
import java.util.List;
import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public abstract class Command extends org.bukkit.command.Command {
    public Command(String name) { this(name, new String[0], null); }

    public Command(String name, String permission) { this(name, new String[0], permission); }

    public Command(String name, String[] aliases) { this(name, aliases, null); }

    public Command(String name, String[] aliases, String permission) {
        super(name, Arrays.asList(aliases), permission);
        Bukkit.getServer().getCommandMap().register("networkapi", this);
    }

    public abstract boolean canExecute(Player player, String[] args);

    public abstract void execute(Player player, String[] args);

    public abstract List<String> onTabComplete(CommandSender sender, String[] args);

    @Override
    public final boolean execute(CommandSender sender, String label, String[] args) {
        if (getPermission() != null && !sender.hasPermission(getPermission())) {
            sender.sendMessage("§cYou don't have permission to use this command.");
            return false;
        }
        if (!(sender instanceof Player)) {
            sender.sendMessage("§cOnly players can use this command.");
            return false;
        }
        Player player = (Player) sender;
        if (!canExecute(player, args)) return false;
        execute(player, args);
        return true;
    }

    @Override
    public final List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return onTabComplete(sender, args);
    }
}
