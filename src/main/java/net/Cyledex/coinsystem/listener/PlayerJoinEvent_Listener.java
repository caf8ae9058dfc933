/*
 * Off the main thread, a first-time uuid is registered with 1000 passed as the starting amount,
 * and a known uuid has its current name passed to checkForName. The stored balance is then read
 * into the Main.coins cache.
 */
package net.Cyledex.coinsystem.listener;

import java.util.UUID;

import net.Cyledex.coinsystem.main.Main;
import net.Cyledex.coinsystem.mysql.PlayerMySQL;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerJoinEvent_Listener implements Listener {

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		final Player p = e.getPlayer();
		final UUID uuid = p.getUniqueId();
		final String name = p.getName();
		new BukkitRunnable() {
			public void run() {
				if (!PlayerMySQL.isInDataUUID(uuid)) {
					PlayerMySQL.Register(name, uuid, 1000);
				} else {
					PlayerMySQL.checkForName(uuid, name);
				}
				long coins = PlayerMySQL.getCoins(uuid);
				// Until this put the player has no cache entry, so payments from them are refused.
				Main.coins.put(p, coins);
			}
		}.runTaskAsynchronously(Main.instance);
	}
}
