// Stand-in for the Bukkit API: a player is about to take damage.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class EntityDamageEvent extends Event {
	public enum DamageCause {
		/**
		 * Bukkit has many more causes; only these nine exist here.
		 */
		ENTITY_ATTACK, PROJECTILE, CONTACT, ENTITY_EXPLOSION, BLOCK_EXPLOSION, LIGHTNING, FALLING_BLOCK, FALL, DROWNING
	}

	private final DamageCause cause;
	private double damage;

	public EntityDamageEvent(Player player, DamageCause cause, double damage) {
		super(player);
		this.cause = cause;
		this.damage = damage;
	}

	public DamageCause getCause() { return cause; }
	public double getDamage() { return damage; }
	public void setDamage(double damage) { this.damage = damage; }
}
