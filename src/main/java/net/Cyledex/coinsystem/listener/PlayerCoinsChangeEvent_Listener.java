package net.Cyledex.coinsystem.listener;

import java.util.UUID;

import net.Cyledex.coinsystem.main.Main;
import net.Cyledex.coinsystem.mysql.PlayerMySQL;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerCoinsChangeEvent_Listener implements Listener {

	@EventHandler
	public void onChange(final PlayerCoinsChangeEvent e) {
		// Resolved on the calling thread; null means the player is offline and the database gets
		// the value instead.
		final Player p = Bukkit.getPlayer(e.getPlayer());
		final long coins = e.getCoins();
		final UUID uuid = e.getUUID();
		new BukkitRunnable() {
			public void run() {
				// replace only changes an existing cache entry, so a player whose balance is still
				// being loaded after join gets the value in the database too.
				if (p == null || Main.coins.replace(p, coins) == null) {
					PlayerMySQL.updateCoins(uuid, coins);
				}
			}
		}.runTaskAsynchronously(Main.instance);
	}
}
