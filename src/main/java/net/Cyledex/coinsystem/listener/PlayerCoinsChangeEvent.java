package net.Cyledex.coinsystem.listener;

import java.util.UUID;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Carries a player's new absolute balance; the name decides whether the cache or the database is
 * updated, and the database also takes it while an online player's balance is still loading.
 */
public class PlayerCoinsChangeEvent extends Event {
	
	String player;
	UUID uuid;
	Long coins;
	
	public PlayerCoinsChangeEvent(String player, UUID uuid, Long coins) {
		this.player = player;
		this.uuid = uuid;
		this.coins = coins;
	}
	
	public String getPlayer() {
		return player;
	}
	
	public UUID getUUID() {
		return uuid;
	}
	  
	public Long getCoins() {
		return coins;
	}
	
	/**
	 * Bukkit requires both a per-instance getHandlers and a static getHandlerList returning the
	 * same list.
	 */
	private static final HandlerList handlers = new HandlerList();
	
	public HandlerList getHandlers() {
		return handlers;
	}
	  
	public static HandlerList getHandlerList() {
		return handlers;
	}
}
