// Stand-in for the Bukkit API, written for this plugin: not the real Bukkit.
package org.bukkit.plugin.java;

public abstract class JavaPlugin {

    public void onEnable() {
    }

    public void onDisable() {
    }
}
