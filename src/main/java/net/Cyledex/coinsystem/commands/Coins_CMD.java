/*
 * Shows a coin balance: the sender's own, or another player's when the sender has
 * BukkitCoin.getOtherCoins and gives one argument. The lookup runs in an async task. It checks
 * that the name is known to the database and resolves uuid and display name through UUIDFetcher.
 * Online players are read from the Main.coins cache and offline ones from the database.
 */
package net.Cyledex.coinsystem.commands;

import java.util.UUID;

import net.Cyledex.coinsystem.main.CoinFormat;
import net.Cyledex.coinsystem.main.Main;
import net.Cyledex.coinsystem.main.UUIDFetcher;
import net.Cyledex.coinsystem.main.Yaml;
import net.Cyledex.coinsystem.mysql.PlayerMySQL;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.scheduler.BukkitRunnable;

public class Coins_CMD implements CommandExecutor {

	@Override
	public boolean onCommand(final CommandSender sender, Command cmd, String label, String[] args) {
		if (args.length == 1) {
			if (sender.hasPermission("BukkitCoin.getOtherCoins")) {
				AsyncCoin(sender, args[0]);
			} else {
				// Without the permission the argument is ignored and the sender's own balance is
				// shown.
				AsyncCoin(sender, sender.getName());
				return true;
			}
		} else {
			AsyncCoin(sender, sender.getName());
		}
		return true;
	}

	private void AsyncCoin(final CommandSender p, final String player) {
		new BukkitRunnable() {

			@Override
			public void run() {
				if (PlayerMySQL.isInDataName(player)) {
					UUID uuid = UUIDFetcher.getUUID(player);
					String name = UUIDFetcher.getName(uuid);
					if (p.getName() == player) {
						long coins = Main.coins.get(p);
						p.sendMessage(Yaml.getCoins.replace("#COINS#", CoinFormat.Number(coins)).replace("#PREFIX#", Yaml.Prefix));
					} else {
						long coins;
						// An online player's value comes from the cache rather than the database,
						// because coin changes for cached players are written only to the cache.
						if (Bukkit.getPlayer(player) != null) {
							coins = Main.coins.get(Bukkit.getPlayer(player));
						} else {
							coins = PlayerMySQL.getCoins(uuid);
						}
						p.sendMessage(Yaml.getOtherCoins.replace("#PLAYER#", name).replace("#COINS#", CoinFormat.Number(coins)).replace("#PREFIX#", Yaml.Prefix));
					}
				} else {
					p.sendMessage(Yaml.wasneverOnline.replace("#PREFIX#", Yaml.Prefix));
				}
			}
			
		}.runTaskAsynchronously(Main.instance);
	}

}
