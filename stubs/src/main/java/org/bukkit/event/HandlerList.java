// Stand-in for the Bukkit API, written for this plugin: not the real Bukkit.
package org.bukkit.event;

/** Events keep one; this stand-in's PluginManager finds handlers by their parameter type instead. */
public class HandlerList {
}
