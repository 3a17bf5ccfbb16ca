/*
 * Plays the Pvp19 plugin's Main inside a Server built from target/classes and checks either what
 * the server prints or the per-player maps that Main keeps in static fields. Each test starts with
 * a new server and p joined at health 20 and food 20. Main.lag is static and some tests switch it
 * on, so start turns it off before the server is built.
 */
package Pvp19;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.Before;
import org.junit.Test;

/**
 * Each job of the plugin, played through the stand-in server as its console would, with the
 * plugin loaded from plugin.yml.
 */
public class JobsTest {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	@Before
	public void start() throws Exception {
		Main.lag = false;
		// The server loads Main from plugin.yml and enables it; autoflush puts each printed line
		// into out at once.
		server = new Server("target/classes", new PrintStream(out, true));
		act("join p");
	}

	// Returns what the server printed for the actions.
	private String act(String... actions) {
		// Clearing first keeps earlier output out of the result; trim drops the last line break so
		// a single line compares exactly.
		out.reset();
		for (String action : actions) {
			server.act(action);
		}
		return out.toString().trim();
	}

	private double exhaustion() {
		return Main.exhaustion.get(server.getPlayer("p"));
	}

	@Test
	public void startLoadsMainAndItsListener() {
		assertSame(server, Main.getInstance().getServer());
		assertEquals(0, exhaustion(), 0);
		// Only commands that plugin.yml lists reach the plugin, and lag is not one of them.
		assertEquals("Unknown command", act("cmd p lag"));
		// a reload starts with empty maps while p is online with food 18
		act("move p 0 0 0 95 0 0 sprint");
		Main.lastItem.clear();
		Main.lastHitTime.clear();
		Main.exhaustion.clear();
		Main.lasthunger.clear();
		Main.getInstance().onEnable();
		assertEquals("p health 20.0 food 19", act("food p 19", "status p"));
	}

	@Test
	public void lagModeTogglesForPlayersOnly() {
		act("cmd p 19lag");
		assertTrue(Main.lag);
		act("cmd console 19lag");
		assertTrue(Main.lag);
		act("cmd p 19lag");
		assertFalse(Main.lag);
	}

	@Test
	public void joinTracksAndQuitOrKickForgets() {
		act("join q");
		Player p = server.getPlayer("p"), q = server.getPlayer("q");
		assertEquals(Material.AIR, Main.getlastItem(p));
		assertEquals(-1, Main.getLastHitTime(p), 0);
		assertEquals(20, Main.lasthunger.get(p), 0);
		act("quit p", "kick q");
		for (Map<Player, ?> map : Arrays.<Map<Player, ?>>asList(Main.lastItem, Main.lastHitTime, Main.exhaustion, Main.lasthunger)) {
			assertFalse(map.containsKey(p) || map.containsKey(q));
		}
	}

	@Test
	public void attackCooldownLowersDamage() {
		act("join q", "hold p DIAMOND_SWORD");
		assertEquals("q took 7.0", act("attack p q 7"));
		assertEquals("q took 2.48", act("tick 5", "attack p q 7"));
		assertEquals("q took 1.41", act("attack p q 7"));
		assertEquals("q took 7.0", act("tick 13", "attack p q 7"));
		// Four hits at 0.1 each make 0.4. world.time is 18 now, so the next two hits come at time
		// of day 23998 and 3, five ticks apart, and give 2.48 again.
		assertEquals(0.4, exhaustion(), 1e-9);
		// the time of day wraps from 23999 to 0 between these hits
		assertEquals("q took 7.0\nq took 2.48", act("tick 23980", "attack p q 7", "tick 5", "attack p q 7"));
	}

	@Test
	public void cooldownFollowsTheItemOfTheLastHit() {
		// bare-handed: 4 a second, 5 ticks
		act("join q", "attack p q 7", "hold p DIAMOND_SWORD");
		// The cooldown still follows AIR, the item of the bare-handed hit, so 4 ticks of its 5
		// leave 5.94.
		assertEquals("q took 5.94", act("tick 4", "attack p q 7"));
		// Now the last hit was with the sword, whose longer cooldown still cuts 7 to 5.35 after 10
		// ticks.
		assertEquals("q took 5.35", act("tick 10", "attack p q 7"));
	}

	@Test
	public void satiatedRegenerationIsCancelled() {
		act("damage p DROWNING 5");
		assertEquals("p health 15.0 food 20", act("regain p SATIATED 2", "status p"));
		assertEquals("p health 17.0 food 20", act("regain p MAGIC 2", "status p"));
	}

	@Test
	public void damageCostsExhaustionAndHealsForFood() {
		assertEquals("p took 0.5", act("damage p FALL 0.5"));
		assertEquals(0.1, exhaustion(), 1e-9);
		// 19.5 health: up to 20 for 6 exhaustion, which takes one food point; drowning costs nothing
		assertEquals("p took 5.0", act("damage p DROWNING 5"));
		assertEquals("p health 15.0 food 19", act("status p"));
		// 0.1 from the fall plus 6 for the heal is 6.1; the food point takes 4, leaving 2.1.
		assertEquals(2.1, exhaustion(), 1e-9);
	}

	@Test
	public void foodDropsOnlyThroughExhaustionAndRisesHeal() {
		act("food p 10");
		assertEquals("p health 20.0 food 20", act("status p"));
		// Drowning leaves 19.5 health; 160 sprinted blocks at 0.1 make 16 exhaustion, four food
		// points, so food falls to 16; the rise to 17 then brings health back to 20.
		act("damage p DROWNING 0.5", "move p 0 0 0 160 0 0 sprint", "food p 17");
		assertEquals("p health 20.0 food 17", act("status p"));
	}

	@Test
	public void deathResetsExhaustion() {
		act("damage p FALL 1", "die p");
		assertEquals(0, exhaustion(), 0);
	}

	@Test
	public void breakingABlockCostsExhaustion() {
		act("break p");
		assertEquals(0.005, exhaustion(), 1e-9);
	}

	@Test
	public void movingCostsExhaustion() {
		act("move p 0 0 0 0 1 0");
		assertEquals(0.05, exhaustion(), 1e-9);
		// up sprinting 0.2, then 5 blocks across 0.5
		act("move p 0 1 0 3 2 4 sprint");
		assertEquals(0.75, exhaustion(), 1e-9);
		act("move p 3 2 4 0 2 0");
		assertEquals(0.75, exhaustion(), 1e-9);
	}

	@Test
	public void hungerFoodCostsExhaustionATickLater() {
		act("effect p HUNGER 600", "eat p ROTTEN_FLESH");
		assertEquals(0, exhaustion(), 0);
		act("tick");
		assertEquals(3, exhaustion(), 1e-9);
		act("effect p POISON 1200", "eat p RAW_FISH 3", "tick");
		assertEquals(3.5, exhaustion(), 1e-9);
		// Food 19 means one full 4 was spent, so the poisoned pufferfish charged 4.5: 3 + 4.5 - 4
		// = 3.5.
		assertEquals("p health 20.0 food 19", act("status p"));
	}

	@Test
	public void hungerFoodNeedsItsFreshEffect() {
		act("eat p RAW_CHICKEN", "tick", "effect p HUNGER 300", "eat p ROTTEN_FLESH", "tick");
		act("effect p POISON 100", "eat p RAW_FISH 0", "tick");
		// Chicken without hunger, rotten flesh under hunger 300 and pufferfish under poison 100
		// charge nothing, where hunger 600 and poison 1200 did.
		assertEquals(0, exhaustion(), 0);
	}

	@Test
	public void lagModeSpreadsTheSameCharge() {
		act("cmd p 19lag", "join q", "effect p HUNGER 600", "effect q HUNGER 600", "eat p RAW_CHICKEN", "eat q RAW_CHICKEN", "tick 2");
		// In lag mode only 0.1 of the 3 has landed after two ticks; the rest comes by tick 402,
		// for q as for p.
		assertEquals(0.1, exhaustion(), 1e-9);
		act("tick 400");
		assertEquals(3, exhaustion(), 1e-9);
		assertEquals(3, Main.exhaustion.get(server.getPlayer("q")), 1e-9);
		act("effect p POISON 600", "eat p RAW_FISH 3", "tick 400");
		assertEquals(3.5, exhaustion(), 1e-9);
		assertEquals("p health 20.0 food 19", act("status p"));
	}

	@Test
	public void eachFullFourExhaustionIsOneFoodPoint() {
		// 95 sprinted blocks at 0.1 make 9.5: two full fours take food from 20 to 18 and 1.5 is
		// left.
		act("move p 0 0 0 95 0 0 sprint");
		assertEquals("p health 20.0 food 18", act("status p"));
		assertEquals(1.5, exhaustion(), 1e-9);
	}
}
