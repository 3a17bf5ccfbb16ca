// Stand-in for the Bukkit API: a player is about to take damage from another's attack.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

public class EntityDamageByEntityEvent extends EntityDamageEvent {
	private final Player damager;

	public EntityDamageByEntityEvent(Player damager, Player player, double damage) {
		super(player, DamageCause.ENTITY_ATTACK, damage);
		this.damager = damager;
	}

	public Player getDamager() { return damager; }
}
