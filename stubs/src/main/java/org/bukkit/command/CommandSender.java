// Stand-in for the Bukkit API, written for this plugin: not the real Bukkit.
package org.bukkit.command;

public interface CommandSender {

    String getName();

    void sendMessage(String message);

    boolean hasPermission(String permission);
}
