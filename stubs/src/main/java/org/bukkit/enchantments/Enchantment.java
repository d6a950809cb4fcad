// Stand-in for the Bukkit API: a few enchantments, looked up by name.
package org.bukkit.enchantments;

public enum Enchantment {
	DAMAGE_ALL, DURABILITY, KNOCKBACK, PROTECTION_ENVIRONMENTAL
}
