// Stand-in for the Bukkit API: an item and its data value.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.material.MaterialData;

public class ItemStack {
	private final Material type;
	private final MaterialData data;

	public ItemStack(Material type, byte data) {
		this.type = type;
		this.data = new MaterialData(data);
	}

	public Material getType() { return type; }
	public MaterialData getData() { return data; }
}
