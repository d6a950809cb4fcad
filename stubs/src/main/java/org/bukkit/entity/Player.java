// Stand-in for the Bukkit API: a player, with the permissions given at join.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends CommandSender {
	private final String name;
	private final PlayerInventory inventory = new PlayerInventory();
	public Set<String> permissions;

	public Player(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	@Override
	public boolean hasPermission(String permission) {
		// Only the set given at join counts; Bukkit also grants unset permissions from op status
		// and plugin.yml defaults.
		return permissions.contains(permission);
	}

	@Override
	public void sendMessage(String message) {
		Bukkit.getServer().print("[to " + name + "] " + message);
	}

	public void kickPlayer(String reason) {
		Bukkit.getServer().kick(this, reason);
	}
}
