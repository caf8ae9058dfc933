// Stand-in for the Bukkit API, written for this plugin: not the real Bukkit.
package org.bukkit.event;

public interface Listener {
}
