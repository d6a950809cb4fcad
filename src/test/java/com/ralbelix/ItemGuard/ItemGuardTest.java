/*
 * Runs the ItemGuard plugin end to end on the scripted Server: each test calls start() to load it
 * with a fresh data folder, then drives it with console lines through run() and compares the
 * captured output. stored() reads config.yml back from disk, so a check proves the value was saved
 * and not only set in memory. config() changes a setting and saves it, so the plugin and later
 * stored() calls see the same value. The tests cover default writing, command permissions and
 * replies, the tick-driven inventory scan with its kicks, the join-time autoban and toggling.
 */
package com.ralbelix.ItemGuard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.PlayerInventory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ItemGuardTest {
	/**
	 * Prefix the plugin puts before its messages, written with section-sign colour codes; most
	 * expected strings begin with it.
	 */
	private static final String TAG = "§4[§cItemGuard§4]§f ";
	@Rule
	public TemporaryFolder data = new TemporaryFolder();
	private Server server;
	private ItemGuard plugin;

	// Loads the plugin through plugin.yml as the stand-in server does, with its data folder in data.
	private void start() throws Exception {
		server = new Server();
		server.load(new File("target/classes"), data.getRoot());
		plugin = (ItemGuard) server.plugin;
	}

	// Runs console lines and returns what they printed.
	private String run(String... lines) throws Exception {
		// Offset into the server's whole output, so only text printed by these lines is returned;
		// if 120 characters were printed before, substring(120) drops them.
		int from = server.printed.length();
		for (String line : lines) {
			server.console(line);
		}
		return server.printed.substring(from);
	}

	private Object stored(String path) {
		// A new configuration read from the file rather than plugin.getConfig(), so the value
		// checked is the one written to disk.
		FileConfiguration disk = new FileConfiguration();
		disk.load(new File(data.getRoot(), "ItemGuard/config.yml"));
		return disk.get(path);
	}

	private void config(String path, Object value) {
		plugin.getConfig().set(path, value);
		plugin.saveConfig();
	}

	@Test
	public void enableWritesMissingDefaultsAndKeepsSetValues() throws Exception {
		// A partial config is written before start, so enabling must merge: the barrier value set
		// here has to survive while the missing keys get their defaults.
		Files.write(new File(data.newFolder("ItemGuard"), "config.yml").toPath(), "allow:\n  barrier: true\n".getBytes());
		start();
		assertEquals(5, stored("autoban"));
		assertEquals(100, stored("maxenchant"));
		assertEquals(true, stored("allow.barrier"));
		for (String key : new String[] {"potion", "maxenchant", "cmd_block", "dragon_egg", "monster_spawner", "crash_chest", "op_enchant"}) {
			assertEquals(key, false, stored("allow." + key));
		}
	}

	@Test
	public void itemguardListsCommandsToHoldersOnly() throws Exception {
		start();
		run("join staff itemguard.commands", "join player");
		String index = run("sudo staff itemguard");
		// Splitting on the prefix gives one more piece than there are matches, e.g. six lines sent
		// to staff give seven pieces, minus one is six.
		assertEquals(6, index.split("\\[to staff\\] ").length - 1);
		assertEquals(1, index.split("List of commands:").length - 1);
		// A reload with an extra word, from the console, must print nothing at all.
		assertEquals("", run("itemguard reload now"));
		// A player without itemguard.commands is refused, and only that player sees it, as the [to
		// player] prefix shows.
		assertEquals("[to player] " + TAG + "You are not allowed to use itemguard commands\n", run("sudo player itemguard reload"));
	}

	@Test
	public void commandsChangeSettingsAndKickCounts() throws Exception {
		start();
		run("join player1");
		File file = new File(data.getRoot(), "ItemGuard/config.yml");
		// The saved file is edited directly so that reload has to reread disk; this relies on the
		// saved YAML holding the exact text "maxenchant: 100".
		Files.write(file.toPath(), new String(Files.readAllBytes(file.toPath())).replace("maxenchant: 100", "maxenchant: 42").getBytes());
		assertEquals(TAG + "you succesfully reloaded the config\n", run("itemguard reload"));
		assertEquals(42, plugin.getConfig().getInt("maxenchant"));
		assertEquals(TAG + "You succesfully changed the auto ban amount\n", run("itemguard setautoban 7"));
		assertEquals(7, stored("autoban"));
		assertEquals(TAG + "You succesfully changed the max enchant amount\n", run("itemguard setmaxenchant 9"));
		assertEquals(9, stored("maxenchant"));
		// Warnings are set through the plugin's own holder so that getkickcount has a value to
		// read back.
		plugin.getVar().setPlayerWarning(Bukkit.getPlayer("player1"), 2);
		assertEquals(TAG + "that player has 2 warnings\n", run("itemguard getkickcount player1"));
		assertEquals(TAG + "Succesfully reseted that players kick count\n", run("itemguard resetkickcount player1"));
		assertEquals(0, stored("player1.warnings"));
		assertEquals(TAG + "Invalid usage, use /itemguard setautoban <amount>\n", run("itemguard setautoban"));
		assertEquals(TAG + "Invalid usage, use /itemguard setmaxenchant <amount>\n", run("itemguard setmaxenchant"));
		assertEquals(TAG + "Invalid usage, use\n /itemguard getkickcount <player>\n", run("itemguard getkickcount"));
		assertEquals(TAG + "Invalid usage, use\n /itemguard resetkickcount <player>\n", run("itemguard resetkickcount"));
		// Two bad numbers in one run give two Invalid number lines, and the autoban saved earlier
		// must still be 7 afterwards.
		assertEquals(TAG + "Invalid number\n" + TAG + "Invalid number\n", run("itemguard setautoban five", "itemguard setmaxenchant nine"));
		assertEquals(TAG + "That player is not online\n" + TAG + "That player is not online\n", run("itemguard getkickcount nobody", "itemguard resetkickcount nobody"));
		assertEquals(7, stored("autoban"));
	}

	@Test
	public void tickKicksForEachFlaggedItemUnlessAllowed() throws Exception {
		start();
		run("join staff itemguard.notify", "join bystander itemguard.commands");
		// Each row holds the give arguments (slot or boots, material, then an optional durability
		// or an enchantment and level), the allow key that exempts the item, and the alert text.
		String[][] cases = {{"0 POTION 16384", "potion", "a hacked potion!"}, {"1 COMMAND", "cmd_block", "a command block!"},
				{"2 COMMAND_MINECART", "cmd_block", "a command block!"}, {"3 DRAGON_EGG", "dragon_egg", "a dragong egg!"},
				{"4 BARRIER", "barrier", "a barrier!"}, {"5 MOB_SPAWNER", "monster_spawner", "a mob spawner!"},
				{"8 DIAMOND_SWORD DAMAGE_ALL 100", "op_enchant", "a OP enchant"}, {"boots CHEST", "crash_chest", "a crash chest!"},
				{"boots TRAPPED_CHEST", "crash_chest", "a crash chest!"}};
		for (int i = 0; i < cases.length; i++) {
			// Each case uses a new player p0, p1 and so on, so its warnings start at zero; case 3
			// is p3 with a dragon egg in slot 3.
			String name = "p" + i, give = "give " + name + " " + cases[i][0], alert = name + " had " + cases[i][2];
			run("join " + name, give);
			// Taken before the tick because the kick takes the player offline, after which
			// Bukkit.getPlayer returns null; the Player object and its inventory are kept by the
			// server.
			PlayerInventory inventory = Bukkit.getPlayer(name).getInventory();
			// Expected order after 20 ticks: the alert to the staff holder only (not the
			// bystander), the same alert logged with the plugin's prefix, then the kick.
			assertEquals("[to staff] " + TAG + alert + "\n[ItemGuard]  " + alert + "\n" + name + " was kicked: " + TAG + "You were kicked for having a hacked item\n", run("tick 20"));
			assertEquals(1, stored(name + ".warnings"));
			// Uses the material word of the give line, e.g. POTION from "0 POTION 16384", to show
			// the flagged item was removed.
			assertFalse(inventory.toString().contains(cases[i][0].split(" ")[1]));
			config("allow." + cases[i][1], true);
			// Rejoining works without a quit because the kick already took the player offline.
			run("join " + name, give);
			// With the item allowed, a full round of 20 ticks must print nothing.
			assertEquals(cases[i][1], "", run("tick 20"));
			// The allow key is reset and the player quits, so the next case starts from the
			// defaults and this player is no longer scanned.
			config("allow." + cases[i][1], false);
			run("quit " + name);
		}
		// None of these may be flagged: bypass holds itemguard.bypass, DAMAGE_ALL 99 is one below
		// the level 100 that was flagged above, and a potion with no durability value passes.
		run("join bypass itemguard.bypass", "give bypass 0 BARRIER", "join player", "give player 0 DIAMOND_SWORD DAMAGE_ALL 99", "give player 1 POTION");
		assertEquals("", run("tick 20"));
	}

	@Test
	public void joinAtAutobanKicksUnlessBypassed() throws Exception {
		start();
		run("join staff itemguard.notify", "join player");
		// Joining alone writes a warnings count of 0.
		assertEquals(0, stored("player.warnings"));
		run("quit player");
		// 5 equals the default autoban of 5, so the next join is a ban; the expected text has no
		// join line, so the join message must be cleared.
		config("player.warnings", 5);
		assertEquals("player was kicked: " + TAG + "You are banned from this server for using hacked items\n§fappeal at appeals.example\n", run("join player"));
		String alert = "Player player logged in with a high kick count\n";
		// Each permission lets the player stay online, but staff are still alerted about the high
		// count.
		for (String permission : new String[] {"itemguard.bypass", "itemguard.banbypass"}) {
			assertEquals("[to staff] " + TAG + alert + "[ItemGuard]  " + alert + "player joined the game\n", run("join player " + permission));
			run("quit player");
		}
	}

	@Test
	public void toggleItemGuardFlipsAndSavesEnabled() throws Exception {
		start();
		// Two flips must save true and then false.
		plugin.getVar().ToggleItemGuard();
		assertEquals(true, stored("itemguard.enabled"));
		plugin.getVar().ToggleItemGuard();
		assertEquals(false, stored("itemguard.enabled"));
	}
}
