// Stand-in for the Bukkit API: an event about a player, which a handler may cancel.
package org.bukkit.event;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class Event {
	private final Player player;
	private boolean cancelled;

	public Event(Player player) {
		this.player = player;
	}

	public Player getPlayer() { return player; }
	public Player getEntity() { return player; }
	public EntityType getEntityType() { return player.getType(); }
	public boolean isCancelled() { return cancelled; }
	public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
