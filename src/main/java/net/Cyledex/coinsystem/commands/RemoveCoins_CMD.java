/*
 * Handles the remove-coins command: after a permission check it drops '+' from the amount, puts
 * '-' in front and passes it with the target to Methoden.startEvent. It then reports using the
 * static Methoden.name and Methoden.coins that the call leaves set.
 */
package net.Cyledex.coinsystem.commands;

import net.Cyledex.coinsystem.main.CoinFormat;
import net.Cyledex.coinsystem.main.Methoden;
import net.Cyledex.coinsystem.main.Yaml;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class RemoveCoins_CMD implements CommandExecutor {

	@Override
	public boolean onCommand(final CommandSender sender, Command cmd, String label, final String[] args) {
		if (!sender.hasPermission("BukkitCoin.RemoveCoins")) {
			sender.sendMessage(Yaml.noPerm.replace("#PREFIX#", Yaml.Prefix));
			return true;
		} else {
			if (args.length == 2) {
				if (Methoden.startEvent(sender, args[0], "-"+args[1].replace("+", "")) == "true") {
					// The last replace removes every '-' from the finished text, so the amount is
					// shown without its sign.
					sender.sendMessage(Yaml.removeCoins.replace("#PLAYER#", Methoden.name).replace("#PREFIX#", Yaml.Prefix).replace("#COINS#", CoinFormat.Number(Methoden.coins)).replace("-", ""));
				}
			} else {
				sender.sendMessage(Yaml.Prefix + " §7Verwende §8/§7removecoins §8<§7name§8|§7uuid§8> <§7amount§8>");
			}
		}
		return true;
	}

}
