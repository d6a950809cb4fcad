// Stand-in for the Bukkit API: a player's hotbar (slots 0-8) and boots.
package org.bukkit.inventory;

import java.util.Arrays;

public class PlayerInventory {
	private final ItemStack[] hotbar = new ItemStack[9];
	private ItemStack boots;

	public ItemStack getItem(int slot) {
		return hotbar[slot];
	}

	public void setItem(int slot, ItemStack item) {
		hotbar[slot] = item;
	}

	public void remove(ItemStack item) {
		for (int slot = 0; slot < hotbar.length; slot++) {
			// Clears only hotbar slots holding this very object, while Bukkit's remove matches
			// equal stacks.
			if (hotbar[slot] == item) {
				hotbar[slot] = null;
			}
		}
	}

	public ItemStack getBoots() {
		return boots;
	}

	public void setBoots(ItemStack boots) {
		this.boots = boots;
	}

	@Override
	public String toString() {
		return "hotbar " + Arrays.toString(hotbar) + ", boots " + boots;
	}
}
