/*
 * Replaces the server's hunger and healing with its own bookkeeping, and scales melee damage by
 * how long the attacker waited since their last hit. Event handlers add amounts to a per-player
 * exhaustion total in Main, and applyExhaustion turns each whole 4 of it into one lost food point,
 * keeping the remainder. HungerChangeEvent compares each food change with lasthunger and blocks
 * drops unless the newhungerchange flag is set. Damage and eating both run a loop that trades food
 * for health. The join handler must seed all four Main maps before any other handler runs, because
 * the others unbox the stored values.
 */
package Pvp19;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class ListenerOne implements Listener {
	public void OnEnable(PluginManager pm) {
		pm.registerEvents(this, Main.getInstance());
	}

	@EventHandler
	public void HealthChangeEvent(EntityRegainHealthEvent e) {
		// While newhealthchange is false, natural regeneration from a well-fed bar is cancelled,
		// so food-driven healing comes only from the loops in this class.
		if (!Main.newhealthchange) {
			if (e.getEntityType() == EntityType.PLAYER) {
				if (e.getRegainReason() == EntityRegainHealthEvent.RegainReason.SATIATED) {
					e.setCancelled(true);
				}
			}
		}
	}

	@EventHandler
	public void OnEntityDamage(EntityDamageEvent e) {
		if (e.getEntityType() == EntityType.PLAYER) {
			// The entity-type check above guarantees this cast holds.
			Player player = (Player) e.getEntity();
			// Damage types that armor reduces cost 0.1 exhaustion.
			if (Main.isProtectedbyArmor(e.getCause())) {
				Double exhaustion = Main.exhaustion.get(player);
				Main.exhaustion.remove(player);
				Main.exhaustion.put(player, exhaustion + 0.1);
				applyExhaustion(player);
			}
			// Each pass heals 1 and charges 6 exhaustion. From 0 the first pass reaches 6, and
			// applyExhaustion takes 1 food and leaves 2. The next pass reaches 8 and takes 2 food.
			// The loop ends once health reaches 20 or food falls below 16, and it runs at most 20
			// passes because health rises each time.
			while (player.getFoodLevel() >= 16 && player.getHealth() < 20) {
				Double health = player.getHealth();
				player.setHealth(Math.min(health + 1, 20));
				Double exhaustion = Main.exhaustion.get(player);
				Main.exhaustion.remove(player);
				Main.exhaustion.put(player, exhaustion + 6);
				applyExhaustion(player);
			}
		}
	}

	@EventHandler
	public void OnPlayerDeath(PlayerDeathEvent e) {
		// Death clears pending exhaustion, so the player starts again from 0.
		Main.exhaustion.remove(e.getEntity());
		Main.exhaustion.put(e.getEntity(),0.0);
	}

	/**
	 * Food may only fall through applyExhaustion. Any other drop is cancelled unless
	 * newhungerchange is set, and the flag clears after one event.
	 */
	@EventHandler
	public void HungerChangeEvent(FoodLevelChangeEvent e) {
		Player player = (Player) e.getEntity();
		if (e.getFoodLevel()<Main.lasthunger.get(player) && !Main.newhungerchange){
			e.setCancelled(true);
		}else{
			// Any event that is not cancelled here clears the flag, including a rise, so the flag
			// covers only the next event.
			Main.newhungerchange = false;
		}
		// A rise means the player gained food, so the same food-for-health loop as in
		// OnEntityDamage runs.
		if (e.getFoodLevel()>Main.lasthunger.get(player)){
			while (player.getFoodLevel() >= 16 && player.getHealth() < 20) {
				Double health = player.getHealth();
				player.setHealth(Math.min(health + 1, 20));
				Double exhaustion = Main.exhaustion.get(player);
				Main.exhaustion.remove(player);
				Main.exhaustion.put(player, exhaustion + 6);
				applyExhaustion(player);
			}
		}
		// Only an accepted change updates lasthunger, so the next event is compared against the
		// last accepted level.
		if (!e.isCancelled()){
		Main.lasthunger.remove(player);
		Main.lasthunger.put(player,(double) e.getFoodLevel());
		}
	}

	/**
	 * Removes one food point per whole 4 of exhaustion and stores the remainder back. For 9.5 the
	 * remainder is 9.5 % 4 = 1.5, food drops by (9.5 - 1.5) / 4 = 2, and 1.5 is stored. Below 4
	 * nothing changes. The flag is set before setFoodLevel so that HungerChangeEvent accepts the
	 * drop.
	 */
	public static void applyExhaustion(Player player){
		double exhaustion = Main.exhaustion.get(player);
		if (exhaustion >= 4) {
			Main.newhungerchange = true;
			int foodlevel = player.getFoodLevel();
			player.setFoodLevel((int) (foodlevel - ((exhaustion - (exhaustion % 4.0)) / 4.0)));
			Main.exhaustion.remove(player);
			Main.exhaustion.put(player,(exhaustion - (exhaustion - (exhaustion % 4.0))));
		}
	}

	@EventHandler
	public void OnBlockBreak(BlockBreakEvent e) {
		Player player = e.getPlayer();
		double exhaustion = Main.exhaustion.get(player);
		Main.exhaustion.remove(player);
		// Each broken block costs 0.005 exhaustion.
		Main.exhaustion.put(player, exhaustion + 0.005);
		applyExhaustion(player);
	}

	/**
	 * Straight-line distance in a plane; OnPlayerMove passes the x and z coordinates, so any
	 * height change is ignored.
	 */
	public static double distance(double x1, double y1, double x2, double y2) {
		return Math.sqrt((y2 - y1) * (y2 - y1) + (x2 - x1) * (x2 - x1));
	}

	@EventHandler
	public void OnPlayerMove(PlayerMoveEvent e) {
		Player player = e.getPlayer();
		double exhaustion = Main.exhaustion.get(player);
		// An upward step costs 0.2 while sprinting and 0.05 otherwise, charged once per move
		// event.
		if (e.getFrom().getY()<e.getTo().getY()) {
			if (e.getPlayer().isSprinting()) {
				Main.exhaustion.remove(player);
				Main.exhaustion.put(player, exhaustion + 0.2);
			} else {
				Main.exhaustion.remove(player);
				Main.exhaustion.put(player, exhaustion + 0.05);
			}
			applyExhaustion(player);
		}
			// Re-read because the vertical step may have changed the value, and applyExhaustion
			// may have reduced it.
			exhaustion = Main.exhaustion.get(player);
			// Horizontal movement costs exhaustion only while sprinting, at a tenth of the
			// distance, so a 0.3-block step adds 0.03.
			if (e.getFrom().getX() != e.getTo().getX() || e.getFrom().getZ() != e.getTo().getZ()) {
				if (player.isSprinting()) {
					Main.exhaustion.remove(player);
					Main.exhaustion.put(player, exhaustion + (distance(e.getFrom().getX(), e.getFrom().getZ(), e.getTo().getX(), e.getTo().getZ()) / 10));
					applyExhaustion(player);
				}
			}
	}

	@EventHandler
	public void OnItemConsume(PlayerItemConsumeEvent e) {
		// Scheduled through runTaskLater, so the scan happens after this handler returns and can
		// see the effects the consumed item applied.
		BukkitRunnable check = new BukkitRunnable() {
			@Override
			public void run() {
				PotionEffect[] potioneffects = e.getPlayer().getActivePotionEffects().toArray(new PotionEffect[0]);
				for (int i = 0; i < potioneffects.length; i++) {
					if (potioneffects[i].getType().equals(PotionEffectType.HUNGER)) {
						// Only a hunger effect with a duration of 599 or 600 ticks counts, and
						// only when the item is rotten flesh or raw chicken.
						if (potioneffects[i].getDuration() == 599 || potioneffects[i].getDuration() == 600) {
							if (e.getItem().getType() == Material.ROTTEN_FLESH || e.getItem().getType() == Material.RAW_CHICKEN) {
								// Lag mode spreads the cost over a timer running every 10 ticks:
								// 30 runs of 0.1 add the single 3.
								if (Main.lag) {
									BukkitRunnable loop = new BukkitRunnable() {
										int runs = 0;
										@Override
										public void run() {
											// Each loop counts its own runs.
											if (runs < 30){
												double exhaustion = Main.exhaustion.get(e.getPlayer());
												Main.exhaustion.remove(e.getPlayer());
												Main.exhaustion.put(e.getPlayer(), exhaustion + 0.1);
												applyExhaustion(e.getPlayer());
												runs++;
											}else{
												cancel();
											}
										}
									};
									// Starts at once and repeats every 10 ticks; the call after
									// the 30th run cancels the timer.
									loop.runTaskTimer(Main.getInstance(), 0, 10);
								} else {
									double exhaustion = Main.exhaustion.get(e.getPlayer());
									Main.exhaustion.remove(e.getPlayer());
									Main.exhaustion.put(e.getPlayer(), exhaustion + 3);
									applyExhaustion(e.getPlayer());
								}
								// Leaving the scan here charges the item once, even when more
								// effects are listed.
								break;
							}
						}
					}
					if (e.getItem().getType() == Material.RAW_FISH) {
						// Only raw fish with data value 3 is charged.
						if (e.getItem().getData().getData() == 3) {
							if (Main.lag) {
								BukkitRunnable loop = new BukkitRunnable() {
									int runs = 0;
									@Override
									public void run() {
										// 15 runs of 0.3 add the single 4.5.
										if (runs < 15){
											double exhaustion = Main.exhaustion.get(e.getPlayer());
											Main.exhaustion.remove(e.getPlayer());
											Main.exhaustion.put(e.getPlayer(), exhaustion + 0.3);
											
											applyExhaustion(e.getPlayer());
											runs++;
										}else{
											cancel();
										}
									}
								};
								loop.runTaskTimer(Main.getInstance(), 0, 10);
							} else {
								double exhaustion = Main.exhaustion.get(e.getPlayer());
								Main.exhaustion.remove(e.getPlayer());
								Main.exhaustion.put(e.getPlayer(), exhaustion + 4.5);
								applyExhaustion(e.getPlayer());
							}
							// As above, the break stops the scan after a single charge.
							break;
						}
					}
				}
			}
		};
		check.runTaskLater(Main.getInstance(), 0);
	}

	@EventHandler
	public void AttackEvent(EntityDamageByEntityEvent e) {
		if (e.getDamager().getType() == EntityType.PLAYER) {
			Player damager = (Player) e.getDamager();
			float originalDamage = (float) e.getDamage();

			// Items missing from AttackSpeeds use speed 4, a cooldown of 20 / 4 = 5 ticks. The
			// speed comes from the item held at this player's previous hit, because lastItem is
			// updated only at the end of this handler.
			Float attackspeed = 4f;
			if (Main.AttackSpeeds.containsKey(Main.getlastItem(damager))) {
				attackspeed = Main.getAttackSpeed(Main.getlastItem(damager));
			}
			// lastHitTime holds the world time of the last hit, or -1 when no cooldown is pending. The
			// time of day wraps at 24000, so the ticks since then are counted modulo 24000.
			float tickssince = (damager.getWorld().getTime() - Main.getLastHitTime(damager) + 24000) % 24000;
			// At 1.6 the cooldown is 20 / 1.6 = 12.5, rounded to 13 ticks.
			if (tickssince >= Math.round(cooldownTicks(attackspeed))) {
				// enough ticks passed since the last hit: full damage
				Main.putLastHitTime(damager, -1f);
			}
			// A hit after a full cooldown has just been reset to -1, so only a hit inside the
			// cooldown is scaled. With a sword (12.5 ticks) hitting 6 ticks after the last hit,
			// the multiplier is 0.2 + (6.5 / 12.5)^2 * 0.8 ≈ 0.42.
			if (Main.getLastHitTime(damager) != -1) {
				e.setDamage(originalDamage * damageMultiplier(tickssince, cooldownTicks(attackspeed)));
			}
			// Every hit restarts the cooldown from the current world time, whether or not its
			// damage was scaled.
			Main.putLastHitTime(damager, (float) (damager.getWorld().getTime()));
			Main.putlastItem(damager, damager.getItemInHand().getType());
			// This 0.1 is added without calling applyExhaustion, so it reduces food only when a
			// later handler applies the total.
			Double exhaustion = Main.exhaustion.get(damager);
			Main.exhaustion.remove(damager);
			Main.exhaustion.put(damager, exhaustion + 0.1);
		}
	}

	/**
	 * Converts attacks per second into ticks per attack at 20 ticks a second; a speed of 1.6 gives
	 * 12.5.
	 */
	public static Float cooldownTicks(Float attackspeed) {
		return (1 / attackspeed) * 20;
	}

	/**
	 * Grows with the square of the elapsed share of the cooldown and is clamped to [0.2, 1]. With
	 * t = 0 and T = 5 it gives 0.2 + 0.1^2 * 0.8 = 0.208.
	 */
	public static Float damageMultiplier(Float t, Float T) {
		float returnvalue = (float) (0.2 + Math.pow((t + 0.5) / T, 2) * .8);
		if (returnvalue > 1) {
			returnvalue = 1;
		} else if (returnvalue < 0.2) {
			returnvalue = 0.2f;
		}
		return returnvalue;
	}

	@EventHandler
	public void OnPlayerJoin(PlayerJoinEvent e) {
		// Seeds all four maps, with -1 meaning no cooldown is pending; the other handlers unbox
		// these entries, so a player without them would throw a NullPointerException.
		Main.putlastItem(e.getPlayer(), e.getPlayer().getItemInHand().getType());
		Main.putLastHitTime(e.getPlayer(), -1f);
		Main.exhaustion.put(e.getPlayer(), 0.0);
		Main.lasthunger.put(e.getPlayer(), (double) e.getPlayer().getFoodLevel());
	}

	@EventHandler
	public void OnPlayerKick(PlayerKickEvent e) {
		// Kick and quit clear the same four entries, so the maps stop holding departed Player
		// objects.
		Main.lastItem.remove(e.getPlayer());
		Main.lastHitTime.remove(e.getPlayer());
		Main.exhaustion.remove(e.getPlayer());
		Main.lasthunger.remove(e.getPlayer());
	}

	@EventHandler
	public void OnPlayerLeave(PlayerQuitEvent e) {
		Main.lastItem.remove(e.getPlayer());
		Main.lastHitTime.remove(e.getPlayer());
		Main.exhaustion.remove(e.getPlayer());
		Main.lasthunger.remove(e.getPlayer());
	}
}
