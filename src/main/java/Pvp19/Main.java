/*
 * Holds the plugin's shared per-player state in static maps and flags that ListenerOne reads and
 * writes, plus a table of attack speeds by item. On enable it stores the instance, registers the
 * listener and runs the join handler for players already online. The 19lag command toggles the lag
 * flag, which switches food costs for eating from one lump to timed steps. Because everything is
 * static, every handler sees the same state.
 */
package Pvp19;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	/**
	 * All of these maps are keyed by Player. Entries are added on join or enable and removed on
	 * quit or kick.
	 */
	public static HashMap<Player, Double> lasthunger = new HashMap<Player, Double>();
	/**
	 * Exhaustion accumulated since the last food point was taken.
	 */
	public static HashMap<Player, Double> exhaustion = new HashMap<Player, Double>();
	private static Main instance;
	/**
	 * Set by applyExhaustion and cleared by the next hunger event that is not cancelled.
	 */
	public static boolean newhungerchange = false;
	public static boolean newhealthchange = false;
	/**
	 * When true, the food costs of eating are spread over repeating tasks instead of being added
	 * at once.
	 */
	public static boolean lag = false;
	/**
	 * Attacks per second for each tool. ListenerOne turns the speed into a cooldown of 20 / speed
	 * ticks, and items not listed fall back to 4.
	 */
	public static HashMap<Material,Float> AttackSpeeds = new HashMap<Material,Float>() {
		{
			put(Material.DIAMOND_SWORD, (float) 1.6);
			put(Material.STONE_SWORD, (float) 1.6);
			put(Material.WOOD_SWORD, (float) 1.6);
			put(Material.GOLD_SWORD, (float) 1.6);
			put(Material.IRON_SWORD, (float) 1.6);
			put(Material.DIAMOND_SPADE, (float) 1);
			put(Material.STONE_SPADE, (float) 1);
			put(Material.WOOD_SPADE, (float) 1);
			put(Material.GOLD_SPADE, (float) 1);
			put(Material.IRON_SPADE, (float) 1);
			put(Material.DIAMOND_PICKAXE, (float) 1.2);
			put(Material.STONE_PICKAXE, (float) 1.2);
			put(Material.WOOD_PICKAXE, (float) 1.2);
			put(Material.GOLD_PICKAXE, (float) 1.2);
			put(Material.IRON_PICKAXE, (float) 1.2);
			put(Material.DIAMOND_AXE, (float) 1);
			put(Material.STONE_AXE, (float) 0.8);
			put(Material.WOOD_AXE, (float) 0.8);
			put(Material.GOLD_AXE, (float) 1);
			put(Material.IRON_AXE, (float) 0.9);
			put(Material.DIAMOND_HOE, (float) 4);
			put(Material.STONE_HOE, (float) 2);
			put(Material.WOOD_HOE, (float) 1);
			put(Material.GOLD_HOE, (float) 1);
			put(Material.IRON_HOE, (float) 3);
		}
	};
	/**
	 * Returns true only for the eight causes listed; OnEntityDamage uses it to decide which damage
	 * costs exhaustion.
	 */
	public static boolean isProtectedbyArmor(DamageCause c) {
		if (c == DamageCause.ENTITY_ATTACK ||
				c == DamageCause.PROJECTILE ||
				c == DamageCause.CONTACT ||
				c == DamageCause.ENTITY_EXPLOSION ||
				c == DamageCause.BLOCK_EXPLOSION ||
				c == DamageCause.LIGHTNING ||
				c == DamageCause.FALLING_BLOCK ||
				c == DamageCause.FALL
				) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * World time of each player's last hit, or -1 when no cooldown applies.
	 */
	public static HashMap<Player,Float> lastHitTime = new HashMap<Player,Float>();
	/**
	 * Item type held at each player's last hit, which sets the attack speed for their next hit.
	 */
	public static HashMap<Player,Material> lastItem = new HashMap<Player,Material>();
	public static void main(String[] args) {
	}
	public void onEnable() {
		instance = this;
		ListenerOne listener = new ListenerOne();
		getServer().getPluginManager().registerEvents(listener, this);
		// Players already online when the plugin is enabled or reloaded get the entries of a join.
		for (Player player : getServer().getOnlinePlayers()) {
			// A join event with a null message, built only to reuse OnPlayerJoin's setup.
			listener.OnPlayerJoin(new PlayerJoinEvent(player, null));
		}
	}

	public void onDisable() {

	}

	public static Float getLastHitTime(Player player) {
		return lastHitTime.get(player);
	}
	
	public static void putLastHitTime(Player player,Float time) {
		if (lastHitTime.containsKey(player)) {
			lastHitTime.remove(player);
		} 
		lastHitTime.put(player, time);
	}

	/**
	 * Only players can toggle the flag. The method returns true for every sender, so Bukkit never
	 * shows a usage message.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (sender instanceof Player) {
			switch(cmd.getName().toLowerCase()){
			case"19lag":
				if (lag){
					lag = false;
				}else{
					lag = true;
				}
				break;
			}
		}
		return true;
	}

	public static float getAttackSpeed(Material material) {
		// Unboxes the stored value, so callers check containsKey first, as AttackEvent does.
		return AttackSpeeds.get(material);
	}

	public static Material getlastItem(Player player) {
		return lastItem.get(player);
	}

	public static Main getInstance() {
		return instance;
	}
	public static void putlastItem(Player player,Material item) {
		if (lastItem.containsKey(player)) {
			lastItem.remove(player);
		} 
		lastItem.put(player,item);
	}
	
}
