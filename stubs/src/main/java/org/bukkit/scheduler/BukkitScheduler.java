// Stand-in for the Bukkit API: runs repeating tasks as the server's ticks come.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final List<Runnable> tasks = new ArrayList<>();
	private final List<long[]> nextAndPeriod = new ArrayList<>();
	private long currentTick;

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.add(task);
		nextAndPeriod.add(new long[] {currentTick + Math.max(1, delay), Math.max(1, period)});
		return tasks.size();
	}

	/**
	 * Time passes only when tick() is called, unlike Bukkit, whose server ticks by itself.
	 */
	public void tick() {
		currentTick++;
		for (int i = 0; i < tasks.size(); i++) {
			long[] when = nextAndPeriod.get(i);
			if (when[0] <= currentTick) {
				when[0] += when[1];
				tasks.get(i).run();
			}
		}
	}
}
