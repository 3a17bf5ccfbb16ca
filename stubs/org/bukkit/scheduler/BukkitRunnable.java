// Stand-in for the Bukkit API: a task that the stand-in server runs as it ticks.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
	/** The tick of the next run, and the ticks between runs (0: once). */
	public long next, period;

	public void runTaskLater(JavaPlugin plugin, long delay) {
		runTaskTimer(plugin, delay, 0);
	}

	// A delay of 0 runs on the next tick.
	public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
		this.period = period;
		next = plugin.getServer().world.time + Math.max(delay, 1);
		plugin.getServer().tasks.add(this);
	}

	public void cancel() {
		next = period = 0;
	}
}
