// Stand-in for the Bukkit API, written for this plugin: not the real Bukkit.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public class Player extends OfflinePlayer implements CommandSender {

    public Player(String name, UUID uuid) {
        super(name, uuid);
    }

    public void sendMessage(String message) {
        System.out.println("[" + getName() + "] " + message);
    }

    /** Operators have every permission, and other players none. */
    public boolean hasPermission(String permission) {
        // Bukkit also grants non-ops default permissions.
        return Bukkit.getServer().isOp(getName());
    }
}
