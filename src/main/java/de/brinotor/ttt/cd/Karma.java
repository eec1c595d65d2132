/*
 * Only when the config flag TTT.Options.EnableKarmaScoreboard is true, it refreshes every online
 * player's scoreboard once per second.
 */
package de.brinotor.ttt.cd;

import de.brinotor.ttt.main.TTT;
import de.brinotor.ttt.score.Scoreboards;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Karma {
	
	public static void start() {
		if(TTT.instance.getConfig().getBoolean("TTT.Options.EnableKarmaScoreboard")) {
			Bukkit.getScheduler().scheduleSyncRepeatingTask(TTT.instance, new Runnable() {
				
				public void run() {
					for(Player all : Bukkit.getOnlinePlayers()) {
						try {
							Scoreboards.update(all);
						}catch(NullPointerException e) {
						}
					}
				}
			}, 0, 20);
		}
	}
}
