package net.Cyledex.coinsystem.listener;

import net.Cyledex.coinsystem.main.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PlayerPayPlayerEvent_Listener implements Listener {

	@EventHandler
	public void onChange(PlayerPayPlayerEvent e) {
		final Player p = e.getPayer();
		final Player t = e.getGetter();
		final long coins = e.getCoins();
		// Made at once, on the thread where Pay_CMD checked the balance, so the next payment is
		// checked against the new one; each update is atomic against the async tasks on the cache.
		Main.coins.computeIfPresent(p, (payer, balance) -> balance - coins);
		Main.coins.computeIfPresent(t, (getter, balance) -> balance + coins);
	}
}
