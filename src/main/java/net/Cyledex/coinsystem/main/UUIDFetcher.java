/*
 * Looks up a player's UUID from a name, and a name from a UUID, through Bukkit's offline-player
 * records.
 */
package net.Cyledex.coinsystem.main;

import java.util.UUID;

import org.bukkit.Bukkit;

public class UUIDFetcher {

    public static UUID getUUID(String name) {
        return Bukkit.getOfflinePlayer(name).getUniqueId();
    }

    public static String getName(UUID uuid) {
        return Bukkit.getOfflinePlayer(uuid).getName();
    }
}
