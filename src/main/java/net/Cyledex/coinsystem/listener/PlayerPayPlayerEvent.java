/*
 * Event carrying the payer, the receiver and the amount of one payment; Pay_CMD fires it after
 * checking the balance, and its listener moves the coins in the cache.
 */
package net.Cyledex.coinsystem.listener;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerPayPlayerEvent extends Event {
	
	Player payer;
	Player getter;
	Long coins;
	
	public PlayerPayPlayerEvent(Player payer, Player getter, Long coins) {
		this.payer = payer;
		this.getter = getter;
		this.coins = coins;
	}
	
	public Player getPayer() {
		return payer;
	}
	
	public Player getGetter() {
		return getter;
	}
	  
	public Long getCoins() {
		return coins;
	}
	
	/**
	 * Bukkit finds listeners through the static getHandlerList, so every instance shares this one
	 * list.
	 */
	private static final HandlerList handlers = new HandlerList();
	
	public HandlerList getHandlers() {
		return handlers;
	}
	  
	public static HandlerList getHandlerList() {
		return handlers;
	}
}
