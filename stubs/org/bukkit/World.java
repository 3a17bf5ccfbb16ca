// Stand-in for the Bukkit API: the world's clock, which the stand-in server moves one tick at a time.
package org.bukkit;

public class World {
	long time;

	public long getTime() { return time; }
}
