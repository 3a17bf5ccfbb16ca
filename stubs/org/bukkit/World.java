// Stand-in for the Bukkit API: the world's clock, which the stand-in server moves one tick at a time.
package org.bukkit;

public class World {
	// ticks since the server started; the time of day wraps at 24000
	public long time;

	public long getTime() { return time % 24000; }
}
