// Stand-in for the Bukkit API: an item's data value, 3 for a pufferfish.
package org.bukkit.material;

public class MaterialData {
	private final byte data;

	public MaterialData(byte data) {
		this.data = data;
	}

	public byte getData() { return data; }
}
