package net.Cyledex.coinsystem.listener;

import net.Cyledex.coinsystem.main.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerPayPlayerEvent_Listener implements Listener {

	@EventHandler
	public void onChange(PlayerPayPlayerEvent e) {
		final Player p = e.getPayer();
		final Player t = e.getGetter();
		final long coins = e.getCoins();
		new BukkitRunnable() {
			public void run() {
				// Debit and credit are two separate cache updates on an async task, with no lock
				// joining them.
				Main.coins.replace(p, Main.coins.get(p) - coins);
				Main.coins.replace(t, Main.coins.get(t) + coins);
			}
		}.runTaskAsynchronously(Main.instance);
	}
}
