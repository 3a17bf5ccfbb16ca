// Stand-in for the Bukkit API: a player's health, food bar, sprinting, item in hand and potion
// effects.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

public class Player implements CommandSender {
	private final String name;
	private final Server server;
	private double health = 20;
	private int food = 20;
	private boolean sprinting;
	private ItemStack hand = new ItemStack(Material.AIR, (byte) 0);
	private final List<PotionEffect> effects = new ArrayList<PotionEffect>();

	public Player(String name, Server server) {
		this.name = name;
		this.server = server;
	}

	public String getName() { return name; }
	public EntityType getType() { return EntityType.PLAYER; }
	public World getWorld() { return server.world; }
	public double getHealth() { return health; }
	public int getFoodLevel() { return food; }
	public boolean isSprinting() { return sprinting; }
	public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }
	public ItemStack getItemInHand() { return hand; }
	public void setItemInHand(ItemStack hand) { this.hand = hand; }
	public List<PotionEffect> getActivePotionEffects() { return effects; }

	public void setHealth(double health) {
		// Bukkit checks against the player's max health, not a fixed 20.
		if (health < 0 || health > 20) {
			throw new IllegalArgumentException("Health must be between 0 and 20, not " + health);
		}
		this.health = health;
	}

	// The level is set only when no handler cancels the change.
	public void setFoodLevel(int food) {
		// Bukkit's setFoodLevel fires no FoodLevelChangeEvent; this one does.
		FoodLevelChangeEvent e = new FoodLevelChangeEvent(this, food);
		server.getPluginManager().callEvent(e);
		if (!e.isCancelled()) {
			this.food = food;
		}
	}
}
