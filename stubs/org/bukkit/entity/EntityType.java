// Stand-in for the Bukkit API: the stand-in server has players alone.
package org.bukkit.entity;

public enum EntityType {
	PLAYER
}
