package net.Cyledex.coinsystem.listener;

import net.Cyledex.coinsystem.main.Main;
import net.Cyledex.coinsystem.mysql.PlayerMySQL;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerQuitEvent_Listener implements Listener {

	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		final Player p = e.getPlayer();
		// The write runs on another thread, so the quit handler returns before the database
		// answers.
		new BukkitRunnable() {
			public void run() {
				// The cache holds the only current balance of an online player, so it is written
				// back before the player is dropped from it.
				PlayerMySQL.updateCoins(p.getUniqueId(), Main.coins.remove(p));
			}
		}.runTaskAsynchronously(Main.instance);
	}
}
