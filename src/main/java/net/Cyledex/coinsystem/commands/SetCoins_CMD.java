/*
 * Handles the set-coins command: with BukkitCoin.SetCoins it passes the target name or uuid and
 * the amount, prefixed with '=', to Methoden.startEvent. It then confirms using the static
 * Methoden.name and Methoden.coins.
 */
package net.Cyledex.coinsystem.commands;

import net.Cyledex.coinsystem.main.CoinFormat;
import net.Cyledex.coinsystem.main.Methoden;
import net.Cyledex.coinsystem.main.Yaml;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class SetCoins_CMD implements CommandExecutor {

	@Override
	public boolean onCommand(final CommandSender sender, Command cmd, String label, final String[] args) {
		if (!sender.hasPermission("BukkitCoin.SetCoins")) {
			sender.sendMessage(Yaml.noPerm.replace("#PREFIX#", Yaml.Prefix));
			return true;
		} else {
			if (args.length == 2) {
				// Unlike add and remove, this keeps any sign in the amount; '500' is sent as
				// '=500'.
				if (Methoden.startEvent(sender, args[0], "="+args[1]) == "true") {
					sender.sendMessage(Yaml.setCoins.replace("#PREFIX#", Yaml.Prefix).replace("#PLAYER#", Methoden.name)
							.replace("#COINS#", CoinFormat.Number(Methoden.coins)));
				}
			} else {
				sender.sendMessage(Yaml.Prefix + " §7Verwende §8/§7setcoins §8<§7name§8|§7uuid§8> <§7amount§8>");
			}
		}
		return true;
	}

}
