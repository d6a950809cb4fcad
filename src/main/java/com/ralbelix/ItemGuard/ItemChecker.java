/*
 * Runs on each scheduled pass and scans every online player who lacks the bypass permission,
 * checking hotbar slots 0 to 8 and the boots slot for item types the config forbids. Every hit
 * follows the same steps: a broadcast to notified players, a warning-count increment saved to the
 * config, removal of the item and a kick. The allow flags and the enchant limit are read from the
 * config on each pass, so config changes apply without restarting the task.
 */
package com.ralbelix.ItemGuard;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ItemChecker implements Runnable {
	private ItemGuard ig;
	/**
	 * Rebuilt on each run from the players holding any ItemGuard permission.
	 */
	private List<Player> staff = new ArrayList<Player>();
	public ItemChecker(ItemGuard ig){
		this.ig = ig;
	}
    public void run() {
    	// Cleared first so that players who logged out or lost permissions since the last pass
    	// drop out.
    	staff.clear();
    	for(Player p : ig.getServer().getOnlinePlayers()){
    		if(p.hasPermission("itemguard.commands") || p.hasPermission("itemguard.notify") || p.hasPermission("itemguard.bypass") || p.hasPermission("itemguard.banbypass")){
    			staff.add(p);
    		}
    		if(!p.hasPermission("itemguard.bypass")){
    			// only the hotbar slots are checked
    			for(int slot = 0; slot<=8 ;slot++){
    				ItemStack i = p.getInventory().getItem(slot);
    				if(i!=null){
    					if(!ig.getVar().AllowPotions()){
    						// Only a potion whose durability value is exactly 16384 counts here;
    						// potions with other values pass.
    						if(i.getType() == Material.POTION && i.getDurability() == 16384){
    							ig.broadcast("§4[§cItemGuard§4]§f " + p.getName() + " had a hacked potion!");
    							// The count is read and written through Variable, which saves the
    							// config on each write, so the new total survives a restart and is
    							// seen by the join check.
    							ig.getVar().setPlayerWarning(p, ig.getVar().getPlayerWarnings(p) + 1);
    							p.getInventory().remove(i);
    							p.kickPlayer("§4[§cItemGuard§4]§f You were kicked for having a hacked item");
    						}
    					}
    					if(!ig.var.AllowCommandblock()){
    						if(i.getType() == Material.COMMAND || i.getType() == Material.COMMAND_MINECART){
    							ig.broadcast("§4[§cItemGuard§4]§f " + p.getName() + " had a command block!");
    							ig.getVar().setPlayerWarning(p, ig.getVar().getPlayerWarnings(p) + 1);
    							p.getInventory().remove(i);
    							p.kickPlayer("§4[§cItemGuard§4]§f You were kicked for having a hacked item");
    						}
    					}
    					if(!ig.var.AllowDragonegg()){
    						if(i.getType() == Material.DRAGON_EGG){
    							ig.broadcast("§4[§cItemGuard§4]§f " + p.getName() + " had a dragong egg!");
    							ig.getVar().setPlayerWarning(p, ig.getVar().getPlayerWarnings(p) + 1);
    							p.getInventory().remove(i);
    							p.kickPlayer("§4[§cItemGuard§4]§f You were kicked for having a hacked item");
    						}
    					}
    					if(!ig.var.AllowBarrier()){
    						if(i.getType() == Material.BARRIER){
    							ig.broadcast("§4[§cItemGuard§4]§f " + p.getName() + " had a barrier!");
    							ig.getVar().setPlayerWarning(p, ig.getVar().getPlayerWarnings(p) + 1);
    							p.getInventory().remove(i);
    							p.kickPlayer("§4[§cItemGuard§4]§f You were kicked for having a hacked item");
    						}
    					}
    					if(!ig.var.AllowSpawner()){
    						if(i.getType() == Material.MOB_SPAWNER){
    							ig.broadcast("§4[§cItemGuard§4]§f " + p.getName() + " had a mob spawner!");
    							ig.getVar().setPlayerWarning(p, ig.getVar().getPlayerWarnings(p) + 1);
    							p.getInventory().remove(i);
    							p.kickPlayer("§4[§cItemGuard§4]§f You were kicked for having a hacked item");
    						}
    					}
    					if(!ig.var.allowEnchant()){
	    					// Any single enchantment at or above the limit triggers the kick; with
	    					// maxenchant 100, a level 100 enchant is caught and a level 99 one is
	    					// not.
	    					for(Enchantment e : i.getEnchantments().keySet()){
	    						int maxlevel = ig.getConfig().getInt("maxenchant");
	    						if(i.getEnchantmentLevel(e) >= maxlevel){
	    							ig.broadcast("§4[§cItemGuard§4]§f " + p.getName() + " had a OP enchant");
	    							ig.getVar().setPlayerWarning(p, ig.getVar().getPlayerWarnings(p) + 1);
	    							p.getInventory().remove(i);
	    							p.kickPlayer("§4[§cItemGuard§4]§f You were kicked for having a hacked item");
	    							// return leaves run() entirely, not just this item, so the
	    							// remaining slots, the boots check and any later players wait
	    							// for the next pass.
	    							return;
	    						}
	    					}
    					}
    				}
    			}
    			
    			// The boots slot lies outside slots 0 to 8, so it is checked on its own; a chest
    			// or trapped chest worn there counts as a crash chest.
    			if(p.getInventory().getBoots() != null && !ig.var.AllowCrashchest()){
	    	    	if(p.getInventory().getBoots().getType() == Material.CHEST || p.getInventory().getBoots().getType() == Material.TRAPPED_CHEST){
						ig.broadcast("§4[§cItemGuard§4]§f " + p.getName() + " had a crash chest!");
						ig.getVar().setPlayerWarning(p, ig.getVar().getPlayerWarnings(p) + 1);
		                // The boots are cleared by writing an AIR stack straight into the boots
		                // slot.
		                p.getInventory().setBoots(new ItemStack(Material.AIR, 1));
						p.kickPlayer("§4[§cItemGuard§4]§f You were kicked for having a hacked item");
					}
    			}
    		}
    	}
    }
}
