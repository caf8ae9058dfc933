// Stand-in for the Bukkit API, written for this plugin: not the real Bukkit.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

    /** Runs this task on the server's task thread, off the thread that reads the console. */
    public void runTaskAsynchronously(JavaPlugin plugin) {
        // Ignores plugin and allows scheduling twice, unlike Bukkit, which throws
        // IllegalStateException.
        Bukkit.getServer().runAsync(this);
    }
}
