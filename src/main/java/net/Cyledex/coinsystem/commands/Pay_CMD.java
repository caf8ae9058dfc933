/*
 * Lets a player send coins to another online player. The amount is parsed without its sign and
 * checked against the sender's cached balance. On success a PlayerPayPlayerEvent is fired, and its
 * listener moves the coins in the cache before either player gets a message.
 */
package net.Cyledex.coinsystem.commands;

import net.Cyledex.coinsystem.listener.PlayerPayPlayerEvent;
import net.Cyledex.coinsystem.main.CoinFormat;
import net.Cyledex.coinsystem.main.Main;
import net.Cyledex.coinsystem.main.Yaml;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Pay_CMD implements CommandExecutor {

	@Override
	public boolean onCommand(final CommandSender sender, Command cmd, String label, final String[] args) {
		Player p = (Player) sender;
		if (args.length == 2) {
			Player t = Bukkit.getPlayer(args[0]);
			if (t != null) {
				if (t == p) {
					p.sendMessage(Yaml.youCantPayCoinsYourSelf.replace("#PREFIX#", Yaml.Prefix));
				} else {
					try {
						// Signs are removed, so '-50' pays 50; text, or a value outside the long
						// range, goes to the catch.
						long coins = Long.parseLong(args[1].replace("-", "").replace("+", ""));
						long mcoins = Main.coins.getOrDefault(p, 0L)+1;
						// The test coins < balance + 1 means coins <= balance: with 100 held, 100
						// passes and 101 fails. Zero is refused, and a sender with no cache entry
						// counts as 0, so any payment from them fails.
						if (coins < mcoins && coins != 0) {
							Bukkit.getServer().getPluginManager().callEvent(new PlayerPayPlayerEvent(p, t, coins));
							p.sendMessage(Yaml.paidCoins.replace("#PLAYER#", t.getName()).replace("#COINS#", CoinFormat.Number(coins)).replace("#PREFIX#", Yaml.Prefix));
							t.sendMessage(Yaml.gotCoins.replace("#PLAYER#", p.getName()).replace("#COINS#", CoinFormat.Number(coins)).replace("#PREFIX#", Yaml.Prefix));
						} else {
							p.sendMessage(Yaml.notenoughCoins.replace("#PREFIX#", Yaml.Prefix));
						}
					} catch (NumberFormatException ex) {
						p.sendMessage(Yaml.useNumbers.replace("#PREFIX#", Yaml.Prefix));
					}
				}
				return true;
			} else {
				p.sendMessage(Yaml.isnotOnline.replace("#PREFIX#", Yaml.Prefix));
			}
		} else {
			p.sendMessage(Yaml.Prefix + " §7Verwende §8/§7pay §8<§7name§8> <§7amount§8>");
		}
		return true;
	}

}
