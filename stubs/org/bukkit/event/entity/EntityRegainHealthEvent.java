// Stand-in for the Bukkit API: a player is about to regain health.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class EntityRegainHealthEvent extends Event {
	public enum RegainReason {
		SATIATED, MAGIC
	}

	private final RegainReason reason;

	public EntityRegainHealthEvent(Player player, RegainReason reason) {
		super(player);
		this.reason = reason;
	}

	public RegainReason getRegainReason() { return reason; }
}
