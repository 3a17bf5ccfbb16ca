// Stand-in for a Minecraft server: it loads the plugin that plugin.yml names, then plays the
// actions of its console, one a line (README.md lists them). Players are names with health, food
// and potion effects; time passes only when a tick is typed.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent.RegainReason;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class Server {
	public final World world = new World();
	public final List<BukkitRunnable> tasks = new ArrayList<BukkitRunnable>();
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final List<String> commands = new ArrayList<String>();
	private final JavaPlugin plugin;
	private final PrintStream out;

	// path: the plugin's jar, or a folder that holds plugin.yml
	public Server(String path, PrintStream out) throws Exception {
		this.out = out;
		URLClassLoader loader = new URLClassLoader(new URL[] { new File(path).toURI().toURL() });
		String main = null, section = "";
		// Only main and the names under commands are read here; a real server also needs name and
		// version in plugin.yml.
		try (BufferedReader yml = new BufferedReader(new InputStreamReader(loader.findResource("plugin.yml").openStream()))) {
			for (String line; (line = yml.readLine()) != null;) {
				if (!line.startsWith(" ")) {
					section = line;
				}
				if (line.startsWith("main:")) {
					main = line.substring(5).trim();
				} else if (section.equals("commands:") && line.matches("  \\S+:")) {
					commands.add(line.trim().replace(":", ""));
				}
			}
		}
		plugin = (JavaPlugin) loader.loadClass(main).getConstructor().newInstance();
		plugin.init(this);
		// A real server calls onLoad before onEnable; this one does not.
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(args[0], System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			server.act(line);
		}
		server.plugin.onDisable();
	}

	public PluginManager getPluginManager() { return pluginManager; }
	public Player getPlayer(String name) { return players.get(name); }
	public Collection<Player> getOnlinePlayers() { return players.values(); }

	public void act(String line) {
		String[] a = line.trim().split(" +");
		try {
			Player p = a.length > 1 ? players.get(a[1]) : null;
			switch (a[0]) {
			case "join":
				players.put(a[1], p = new Player(a[1], this));
				pluginManager.callEvent(new PlayerJoinEvent(p, null));
				break;
			case "quit":
				pluginManager.callEvent(new PlayerQuitEvent(players.remove(a[1])));
				break;
			case "kick":
				pluginManager.callEvent(new PlayerKickEvent(players.remove(a[1])));
				break;
			case "hold":
				p.setItemInHand(new ItemStack(Material.valueOf(a[2]), (byte) 0));
				break;
			case "move":
				p.setSprinting(a.length > 8);
				pluginManager.callEvent(new PlayerMoveEvent(p, location(a, 2), location(a, 5)));
				break;
			case "attack":
				hurt(new EntityDamageByEntityEvent(p, players.get(a[2]), Double.parseDouble(a[3])));
				break;
			case "damage":
				hurt(new EntityDamageEvent(p, DamageCause.valueOf(a[2]), Double.parseDouble(a[3])));
				break;
			case "regain":
				EntityRegainHealthEvent regain = new EntityRegainHealthEvent(p, RegainReason.valueOf(a[2]));
				pluginManager.callEvent(regain);
				if (!regain.isCancelled()) {
					p.setHealth(Math.min(20, p.getHealth() + Double.parseDouble(a[3])));
				}
				break;
			case "food":
				p.setFoodLevel(Integer.parseInt(a[2]));
				break;
			case "effect":
				p.getActivePotionEffects().add(new PotionEffect(PotionEffectType.valueOf(a[2]), Integer.parseInt(a[3])));
				break;
			case "eat":
				ItemStack item = new ItemStack(Material.valueOf(a[2]), a.length > 3 ? Byte.parseByte(a[3]) : 0);
				// Eating here changes no food level, where a real server feeds the player once the
				// event goes through.
				pluginManager.callEvent(new PlayerItemConsumeEvent(p, item));
				break;
			case "break":
				pluginManager.callEvent(new BlockBreakEvent(p));
				break;
			case "die":
				pluginManager.callEvent(new PlayerDeathEvent(p));
				break;
			case "tick":
				for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) {
					tick();
				}
				break;
			case "cmd":
				if (commands.contains(a[2])) {
					CommandSender sender = a[1].equals("console") ? new CommandSender() {} : p;
					// The result of onCommand is ignored, where a real server sends the command's
					// usage on false if plugin.yml gives one.
					plugin.onCommand(sender, new Command(a[2]), a[2], Arrays.copyOfRange(a, 3, a.length));
				} else {
					out.println("Unknown command");
				}
				break;
			case "status":
				out.println(a[1] + " health " + round(p.getHealth()) + " food " + p.getFoodLevel());
				break;
			default:
				out.println("Unknown action " + a[0]);
			}
		} catch (Exception x) {
			Throwable t = x;
			while (t.getCause() != null) {
				t = t.getCause();
			}
			out.println(t);
		}
	}

	// Damage that no handler cancelled comes off health, which stops at 0.
	private void hurt(EntityDamageEvent e) {
		pluginManager.callEvent(e);
		if (!e.isCancelled()) {
			Player p = e.getEntity();
			// Reaching 0 health fires no PlayerDeathEvent here, unlike a real server; deaths come
			// only from the die action.
			p.setHealth(Math.max(0, p.getHealth() - e.getDamage()));
			out.println(p.getName() + " took " + round(e.getDamage()));
		}
	}

	private void tick() {
		world.time++;
		for (Player p : players.values()) {
			List<PotionEffect> effects = p.getActivePotionEffects();
			effects.replaceAll(e -> new PotionEffect(e.getType(), e.getDuration() - 1));
			effects.removeIf(e -> e.getDuration() <= 0);
		}
		for (BukkitRunnable task : new ArrayList<BukkitRunnable>(tasks)) {
			if (task.next == world.time) {
				task.run();
				task.next += task.period;
			}
		}
		tasks.removeIf(task -> task.next <= world.time);
	}

	private static Location location(String[] a, int i) {
		return new Location(Double.parseDouble(a[i]), Double.parseDouble(a[i + 1]), Double.parseDouble(a[i + 2]));
	}

	private static double round(double d) {
		return Math.round(d * 100) / 100.0;
	}
}
