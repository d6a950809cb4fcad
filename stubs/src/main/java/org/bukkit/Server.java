// Stand-in for a Minecraft server: loads one plugin jar and takes console lines from standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final PluginManager pluginManager = new PluginManager();
	private final CommandSender console = new CommandSender();
	private final Map<String, Player> known = new HashMap<>();
	private final Map<String, Player> online = new LinkedHashMap<>();
	private final Map<String, Command> commands = new HashMap<>();
	public final StringBuilder printed = new StringBuilder();
	public JavaPlugin plugin;

	public Server() {
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		File jar = new File(args[0]).getAbsoluteFile();
		server.load(jar, jar.getParentFile());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			try {
				server.console(line.trim());
			} catch (IllegalArgumentException | IndexOutOfBoundsException e) {
				server.print("Error: " + e.getMessage());
			}
		}
	}

	// Loads the plugin at path (a jar or a classes folder) through its plugin.yml; its data folder goes in dataParent.
	@SuppressWarnings("unchecked")
	public void load(File path, File dataParent) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {path.toURI().toURL()}, getClass().getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		Map<String, Map<String, String>> declared = (Map<String, Map<String, String>>) description.get("commands");
		declared.forEach((command, details) -> commands.put(command, new Command(command, details.get("usage"))));
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, name, new File(dataParent, name));
		plugin.onEnable();
	}

	public void console(String line) throws Exception {
		String[] words = line.split(" +");
		switch (words[0]) {
		case "":
			break;
		case "join":
			Player player = known.computeIfAbsent(words[1].toLowerCase(), key -> new Player(words[1]));
			player.permissions = new HashSet<>(Arrays.asList(words).subList(2, words.length));
			online.put(words[1].toLowerCase(), player);
			PlayerJoinEvent event = new PlayerJoinEvent(player, words[1] + " joined the game");
			pluginManager.callEvent(event);
			if (event.getJoinMessage() != null) {
				print(event.getJoinMessage());
			}
			break;
		case "quit":
			// No quit event is fired here, whereas Bukkit fires PlayerQuitEvent, so listeners
			// never see a player leave.
			online.remove(onlinePlayer(words[1]).getName().toLowerCase());
			print(words[1] + " left the game");
			break;
		case "give":
			ItemStack item = new ItemStack(Material.valueOf(words[3].toUpperCase()), 1);
			int next = 4;
			if (words.length > next && words[next].matches("\\d+")) {
				item.setDurability(Short.parseShort(words[next++]));
			}
			if (words.length > next) {
				item.addUnsafeEnchantment(Enchantment.valueOf(words[next].toUpperCase()), Integer.parseInt(words[next + 1]));
			}
			PlayerInventory inventory = onlinePlayer(words[1]).getInventory();
			if (words[2].equalsIgnoreCase("boots")) {
				inventory.setBoots(item);
			} else {
				inventory.setItem(Integer.parseInt(words[2]), item);
			}
			break;
		case "inv":
			print(words[1] + ": " + onlinePlayer(words[1]).getInventory());
			break;
		case "tick":
			for (int n = words.length > 1 ? Integer.parseInt(words[1]) : 1; n > 0; n--) {
				scheduler.tick();
			}
			break;
		case "sudo":
			command(onlinePlayer(words[1]), Arrays.copyOfRange(words, 2, words.length));
			break;
		default:
			command(console, words);
		}
	}

	private void command(CommandSender sender, String[] words) {
		Command command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command: " + words[0]);
		} else if (!plugin.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
			// The usage text is sent exactly as in plugin.yml; Bukkit replaces <command> with the
			// label and sends each line separately.
			sender.sendMessage(command.getUsage());
		}
	}

	private Player onlinePlayer(String name) {
		Player player = getPlayer(name);
		if (player == null) {
			throw new IllegalArgumentException("No player online named " + name);
		}
		return player;
	}

	public void print(String text) {
		out.println(text);
		printed.append(text).append('\n');
	}

	public void kick(Player player, String reason) {
		// Only a line is printed; Bukkit's kickPlayer also fires kick and quit events, which never
		// happen here.
		if (online.remove(player.getName().toLowerCase()) != null) {
			print(player.getName() + " was kicked: " + reason);
		}
	}

	public Player getPlayer(String name) {
		// Only the exact name matches, ignoring case; Bukkit's getPlayer falls back to an online
		// name starting with the given text.
		return online.get(name.toLowerCase());
	}

	public Collection<Player> getOnlinePlayers() {
		return new ArrayList<>(online.values());
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}
}
