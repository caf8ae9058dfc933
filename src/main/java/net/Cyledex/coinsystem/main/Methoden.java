/*
 * Resolves a target player from a name or UUID string, computes that player's new balance from a
 * coin argument, and fires PlayerCoinsChangeEvent with the result. The resolved name and the
 * parsed amount are left in the static fields name and coins, where the caller can read them after
 * the call. The return value is null when the player is unknown or the amount is not a number,
 * "false" when the result would be negative, and "true" once the event has been fired. In each
 * failing case the sender has already been sent a message.
 */
package net.Cyledex.coinsystem.main;

import java.util.UUID;

import net.Cyledex.coinsystem.listener.PlayerCoinsChangeEvent;
import net.Cyledex.coinsystem.mysql.PlayerMySQL;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class Methoden {

    public static Long coins;
    public static String name;

    public static String startEvent(CommandSender sender, String Spieler, String Coin) {
        UUID uuid;
        // Strings of up to 16 characters are treated as player names, which fits Minecraft's name
        // limit; anything longer must parse as a UUID.
        if (Spieler.length() < 17) {
            uuid = UUIDFetcher.getUUID(Spieler);
            name = UUIDFetcher.getName(uuid);
        } else {
            try {
                uuid = UUID.fromString(Spieler);
            } catch (IllegalArgumentException e) {
                sender.sendMessage(Yaml.isnotOnline.replace("#PREFIX#", Yaml.Prefix));
                return null;
            }
            name = UUIDFetcher.getName(uuid);
        }

        if (PlayerMySQL.isInDataName(name)) {
            try {
                Long pcoins;
                // A leading "=" sets the balance outright, so "=500" gives 500. Without it the
                // amount is added to the database balance when the player is offline, or to the
                // cached balance when online. For example, a cached 300 with "-100" gives 200.
                if (Coin.contains("=")) {
                    Coin = Coin.replace("=", "");
                    coins = Long.parseLong(Coin);
                    pcoins = coins;
                } else
                if (Bukkit.getPlayer(name) == null) {
                    coins = Long.parseLong(Coin);
                    pcoins = PlayerMySQL.getCoins(uuid) + coins;
                } else {
                    coins = Long.parseLong(Coin);
                    pcoins = Main.coins.get(Bukkit.getPlayer(name)) + coins;
                }

                // Zero is accepted. A result such as -50 is rejected with cantgetNegativ and
                // "false", and no event is fired.
                if (pcoins >= 0) {
                    Bukkit.getPluginManager().callEvent(new PlayerCoinsChangeEvent(name, uuid, pcoins));
                } else {
                    sender.sendMessage(Yaml.cantgetNegativ.replace("#PREFIX#", Yaml.Prefix));
                    return "false";
                }
            } catch (NumberFormatException f) {
                sender.sendMessage(Yaml.useNumbers.replace("#PREFIX#", Yaml.Prefix));
                return null;
            }
        } else {
            sender.sendMessage(Yaml.isnotOnline.replace("#PREFIX#", Yaml.Prefix));
            return null;
        }
        return "true";
    }

}
