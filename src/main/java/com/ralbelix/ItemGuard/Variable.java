/*
 * Wraps the plugin's config reads and writes. setup() seeds missing keys with defaults, the
 * getters read allow flags and limits live from the config, and the warning methods store a
 * per-player count under the lowercased player name. setPlayerWarning saves to disk immediately,
 * so counts survive restarts and reloads.
 */
package com.ralbelix.ItemGuard;

import org.bukkit.entity.Player;

public class Variable {
	private ItemGuard ig;
public Variable(ItemGuard ig){
	this.ig = ig;
}
/**
 * Each key is written only when it is absent, so values an admin has set are kept; the defaults
 * are auto-ban 5, enchant limit 100 and every allow flag false.
 */
public void setup(){
	if(ig.getConfig().get("autoban") == null){
		ig.getConfig().set("autoban", 5);
		ig.saveConfig();
	}
	if(ig.getConfig().get("maxenchant") == null){
		ig.getConfig().set("maxenchant", 100);
		ig.saveConfig();
	}
	if(ig.getConfig().get("allow.potion") == null){
		ig.getConfig().set("allow.potion", false);
		ig.saveConfig();	
	}
	if(ig.getConfig().get("allow.maxenchant") == null){
		ig.getConfig().set("allow.maxenchant", false);
		ig.saveConfig();	
	}
	if(ig.getConfig().get("allow.cmd_block") == null){
		ig.getConfig().set("allow.cmd_block", false);
		ig.saveConfig();	
	}
	if(ig.getConfig().get("allow.dragon_egg") == null){
		ig.getConfig().set("allow.dragon_egg", false);
		ig.saveConfig();	
	}
	if(ig.getConfig().get("allow.barrier") == null){
		ig.getConfig().set("allow.barrier", false);
		ig.saveConfig();	
	}
	if(ig.getConfig().get("allow.monster_spawner") == null){
		ig.getConfig().set("allow.monster_spawner", false);
		ig.saveConfig();	
	}
	if(ig.getConfig().get("allow.crash_chest") == null){
		ig.getConfig().set("allow.crash_chest", false);
		ig.saveConfig();	
	}
	if(ig.getConfig().get("allow.op_enchant") == null){
		ig.getConfig().set("allow.op_enchant", false);
		ig.saveConfig();	
	}
}
public boolean ItemGuardEnabled(){
	return ig.getConfig().getBoolean("itemguard.enabled");
}
/**
 * Saving must come before reloading, because reloadConfig() rereads the file and would otherwise
 * discard the flipped value.
 */
public void ToggleItemGuard(){
	if(ItemGuardEnabled()){
		ig.getConfig().set("itemguard.enabled", false);
	}else{
		ig.getConfig().set("itemguard.enabled", true);
	}
	ig.saveConfig();
	ig.reloadConfig();
}
public boolean AllowPotions(){
	return ig.getConfig().getBoolean("allow.potion");
}

public boolean AllowCommandblock(){
	return ig.getConfig().getBoolean("allow.cmd_block");
}

public boolean AllowDragonegg(){
	return ig.getConfig().getBoolean("allow.dragon_egg");
}

public boolean AllowBarrier(){
	return ig.getConfig().getBoolean("allow.barrier");
}

public boolean AllowSpawner(){
	return ig.getConfig().getBoolean("allow.monster_spawner");
}

public boolean AllowCrashchest(){
	return ig.getConfig().getBoolean("allow.crash_chest");
}

public boolean allowEnchant(){
	return ig.getConfig().getBoolean("allow.op_enchant");
}

public int getAutoBan(){
	return ig.getConfig().getInt("autoban");
}
/**
 * A player with no entry reads as 0, since getInt returns 0 for a missing key.
 */
public int getPlayerWarnings(Player p){
	return ig.getConfig().getInt(p.getName().toLowerCase() + ".warnings");
}
/**
 * Names are lowercased here and in getPlayerWarnings, so names differing only in case share one
 * count.
 */
public void setPlayerWarning(Player p, int warnCount){
	ig.getConfig().set(p.getName().toLowerCase()+ ".warnings", warnCount);
	ig.saveConfig();
}
}
