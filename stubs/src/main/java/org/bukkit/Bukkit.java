// Stand-in for the Bukkit API, written for this plugin: not the real Bukkit.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {

    static Server server;

    public static Server getServer() {
        return server;
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static PluginCommand getPluginCommand(String name) {
        return server.commands.get(name.toLowerCase());
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return server.online.values();
    }

    /** Finds an online player by name, ignoring case; null when none is online. */
    public static Player getPlayer(String name) {
        // Exact name only; Bukkit also matches a name prefix.
        return server.online.get(name.toLowerCase());
    }

    public static OfflinePlayer getOfflinePlayer(String name) {
        for (String uuid : server.users.stringPropertyNames()) {
            if (server.users.getProperty(uuid).equalsIgnoreCase(name)) {
                return new OfflinePlayer(server.users.getProperty(uuid), UUID.fromString(uuid));
            }
        }
        return new OfflinePlayer(name, Server.offlineUUID(name));
    }

    /** A UUID that never joined gives a player whose name is null. */
    public static OfflinePlayer getOfflinePlayer(UUID uuid) {
        return new OfflinePlayer(server.users.getProperty(uuid.toString()), uuid);
    }
}
