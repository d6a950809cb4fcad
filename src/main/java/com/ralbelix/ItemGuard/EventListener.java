/*
 * On each player join, compares the warning count stored under the player's lowercased name with
 * the configured auto-ban threshold and kicks players who lack both bypass permissions. Otherwise
 * it alerts notified players, and then writes a zero count for anyone with no entry yet.
 */
package com.ralbelix.ItemGuard;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class EventListener implements Listener {
	private ItemGuard ig;
	public EventListener(ItemGuard ig){
		this.ig = ig;	
	}
	@EventHandler
	public void PlayerJoinEvent(PlayerJoinEvent e){
		if(ig.getVar().getPlayerWarnings(e.getPlayer())>=ig.getVar().getAutoBan()){
			if(!e.getPlayer().hasPermission("itemguard.bypass") && !e.getPlayer().hasPermission("itemguard.banbypass")){
				e.getPlayer().kickPlayer("§4[§cItemGuard§4]§f You are banned from this server for using hacked items\n§fappeal at appeals.example");
				// Clearing the join message hides the arrival of a player who is kicked at once.
				e.setJoinMessage(null);
			}else{
				ig.broadcast("§4[§cItemGuard§4]§f Player "+e.getPlayer().getName()+" logged in with a high kick count");
			}
		}
		if(ig.getConfig().get(e.getPlayer().getName().toLowerCase()+ ".warnings") == null){
			ig.getConfig().set(e.getPlayer().getName().toLowerCase()+ ".warnings", 0);
			ig.saveConfig();
		}
	}
}
