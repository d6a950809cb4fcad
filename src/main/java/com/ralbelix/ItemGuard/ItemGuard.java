/*
 * Plugin entry point. On enable it writes the default config, schedules the item scan every 20
 * ticks, registers the join listener and creates the Variable helper that wraps config access. The
 * /itemguard command reads or changes the values that the scan and the join check use: the
 * auto-ban threshold, the enchant limit and per-player warning counts. broadcast is the shared
 * alert path: it sends to players with the notify permission and logs a plain copy.
 */
package com.ralbelix.ItemGuard;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class ItemGuard extends JavaPlugin {
	/**
	 * This is public and also returned by getVar(); it is assigned only in onEnable, so it stays
	 * null until then.
	 */
	public Variable var;
	public void onEnable(){
		// copyDefaults(true) merges the default values bundled with the plugin into the loaded
		// config before it is saved to disk.
		getConfig().options().copyDefaults(true);
        saveConfig();
		// Delay 0 and period 20 ticks, so the scan runs about once a second on the main server
		// thread.
		Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this, new ItemChecker(this), 0, 20);
		Bukkit.getServer().getPluginManager().registerEvents(new EventListener(this), this);
		this.var = new Variable(this);
		// setup() then fills any config keys that are still missing after the bundled defaults
		// were copied.
		this.var.setup();
	}
public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
   // The permission check comes before the command-name check, so a sender without
   // itemguard.commands gets the denial for any command routed here.
   if(!sender.hasPermission("itemguard.commands")){
	   sender.sendMessage("§4[§cItemGuard§4]§f You are not allowed to use itemguard commands");
	   return true;
   }
	if (cmd.getName().equalsIgnoreCase("itemguard")) {

	            if (args.length == 0) {
	            	showIndex(sender);
	            } else {
	                // With one argument, only reload acts; the other known subcommands need a
	                // value, so they just print their usage, and an unknown word is ignored
	                // silently.
	                if (args.length == 1) {
	                    if (args[0].equalsIgnoreCase("reload")) {
	                    	// reloadConfig() rereads the file from disk and saveConfig() writes it
	                    	// straight back, so the in-memory and on-disk copies match.
	                    	reloadConfig();
	                    	saveConfig();
	                    	sender.sendMessage("§4[§cItemGuard§4]§f you succesfully reloaded the config");
	                    	return true;
	                    } else {
	                        if (args[0].equalsIgnoreCase("setautoban")) {
	                        	sender.sendMessage("§4[§cItemGuard§4]§f Invalid usage, use /itemguard setautoban <amount>");
	                            return true;
	                        } else {
	                            if (args[0].equalsIgnoreCase("getkickcount")) {
	                            	sender.sendMessage("§4[§cItemGuard§4]§f Invalid usage, use\n /itemguard getkickcount <player>");
	                            	return true;
	                            } else {
	                                if (args[0].equalsIgnoreCase("resetkickcount")) {
	                                	sender.sendMessage("§4[§cItemGuard§4]§f Invalid usage, use\n /itemguard resetkickcount <player>");
	                                	return true;
	                                }else {
	                                if (args[0].equalsIgnoreCase("setmaxenchant")) {
	                                	sender.sendMessage("§4[§cItemGuard§4]§f Invalid usage, use /itemguard setmaxenchant <amount>");
	                                	return true;
	                                }else{
	                                	return true;
	                                }
	                                }
	                            }
	                        }
	                    }
	                    
	                } else {
	                    // With two arguments, the second is a player name or a number depending on
	                    // the subcommand; three or more arguments are ignored.
	                    if (args.length == 2) {
	                    	if (args[0].equalsIgnoreCase("getkickcount")) {
	                    		// Bukkit.getPlayer looks only among online players, so counts for
	                    		// offline players can't be read or reset here even though they
	                    		// stay stored in the config.
	                    		Player target = Bukkit.getPlayer(args[1]);
	                    		if(target == null){
	                    			sender.sendMessage("§4[§cItemGuard§4]§f That player is not online");
	                    			return true;
	                    		}
	                    		sender.sendMessage("§4[§cItemGuard§4]§f that player has " + var.getPlayerWarnings(target) + " warnings");
	                    		return true;
	                    	}else{
	                            if (args[0].equalsIgnoreCase("setautoban")) {
	                            	try{
	                            		// Non-integer text lands in the catch; zero or negative
	                            		// values are stored as given, and with 0 every joining
	                            		// player meets the threshold, because counts start at 0.
	                            		int num = Integer.parseInt(args[1]);
	                                	getConfig().set("autoban", num);
	                                	saveConfig();
	                            		sender.sendMessage("§4[§cItemGuard§4]§f You succesfully changed the auto ban amount");
	                            		return true;
	                            	}catch(NumberFormatException e){
	                            		sender.sendMessage("§4[§cItemGuard§4]§f Invalid number");
	                            		return true;
	                            	}
	                            }else{
	                                if (args[0].equalsIgnoreCase("resetkickcount")) {
	                                	Player target = Bukkit.getPlayer(args[1]);
	                    		if(target == null){
	                    			sender.sendMessage("§4[§cItemGuard§4]§f That player is not online");
	                    			return true;
	                    		}
	                                	sender.sendMessage("§4[§cItemGuard§4]§f Succesfully reseted that players kick count");
	                                	// The reset goes through Variable, which saves the config
	                                	// at once.
	                                	var.setPlayerWarning(target, 0);
	                                	return true;
	                                } else {
	                                    if (args[0].equalsIgnoreCase("setmaxenchant")) {
	                                    	try{
	                            		int num = Integer.parseInt(args[1]);
	                                	// The new limit applies from the next scan, since
	                                	// ItemChecker rereads maxenchant for every enchanted item.
	                                	getConfig().set("maxenchant", num);
	                                	saveConfig();
	                            		sender.sendMessage("§4[§cItemGuard§4]§f You succesfully changed the max enchant amount");
	                            		return true;
	                            	}catch(NumberFormatException e){
	                            		sender.sendMessage("§4[§cItemGuard§4]§f Invalid number");
	                            		return true;
	                            	}
	                                    }
	                                }
	                            }
	                        }
	                    } else {
	                    	return true;
	                    }
	                }
	            }
	            // Reached after the help list and for two-argument calls with an unknown
	            // subcommand; every other path has already returned.
	            return true;
	}
	// Returning false lets Bukkit show the command's usage text.
	return false;
	}
public void showIndex(CommandSender sender){
	sender.sendMessage("§4[§cItemGuard§4] §fList of commands:");
	sender.sendMessage("§4[§cItemGuard§4] §f/itemguard setautoban <amount>\n§4[§cItemGuard§4] §f- sets the auto ban amount");
	sender.sendMessage("§4[§cItemGuard§4] §f/itemguard reload \n§4[§cItemGuard§4] §f- reload the config");
	sender.sendMessage("§4[§cItemGuard§4] §f/itemguard getkickcount <player> \n§4[§cItemGuard§4] §f- see how many times the player is kicked");
	sender.sendMessage("§4[§cItemGuard§4] §f/itemguard resetkickcount <player> \n§4[§cItemGuard§4] §f- reset the players kick count to 0");
	sender.sendMessage("§4[§cItemGuard§4] §f/itemguard setmaxenchant <max enchant> \n§4[§cItemGuard§4] §f- upadate the max enchantment level");
}
/**
 * Sends the message to every online player with itemguard.notify, then logs a console copy without
 * the prefix and the formatting codes used in these messages.
 */
public void broadcast(String msg){
	for(Player p : Bukkit.getServer().getOnlinePlayers()){
		if(p.hasPermission("itemguard.notify")){
			p.sendMessage(msg);	
		}
	}
	// The whole prefix is removed first; stripping the single codes first would leave a bare
	// bracketed name that this replace no longer matches.
	String message = msg.replace("§4[§cItemGuard§4]", "");
	message = message.replace("§4", "");
	message = message.replace("§c", "");
	message = message.replace("§f", "");
	this.getLogger().info(message);
}
public Variable getVar(){
	return var;
}
}
