// Stand-in for the Bukkit API: as itself, the console, which holds every permission.
package org.bukkit.command;

import org.bukkit.Bukkit;

public class CommandSender {
	public boolean hasPermission(String permission) {
		return true;
	}

	public void sendMessage(String message) {
		Bukkit.getServer().print(message);
	}
}
