// Stand-in for the Bukkit API (org.bukkit.event.HandlerList): each event type holds one; the stand-in's
// PluginManager keeps the handlers themselves.
package org.bukkit.event;

public class HandlerList {
}
