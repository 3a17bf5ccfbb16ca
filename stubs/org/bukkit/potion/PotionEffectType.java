// Stand-in for the Bukkit API: the potion effects that Pvp19 looks at.
package org.bukkit.potion;

public enum PotionEffectType {
	HUNGER, POISON
}
