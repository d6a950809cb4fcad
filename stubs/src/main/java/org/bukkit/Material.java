// Stand-in for the Bukkit API: the materials the plugin checks, and a few ordinary ones.
package org.bukkit;

public enum Material {
	AIR, STONE, DIAMOND_SWORD, DIAMOND_BOOTS, POTION, COMMAND, COMMAND_MINECART, DRAGON_EGG, BARRIER, MOB_SPAWNER, CHEST, TRAPPED_CHEST
}
