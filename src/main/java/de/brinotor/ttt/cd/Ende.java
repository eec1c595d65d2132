/*
 * Runs the end-of-round countdown as a task that repeats every 20 ticks (about once per second),
 * showing the seconds left in each online player's level and experience bar. At 15 seconds it sets
 * the game state to ENDING. At 0 it sends everyone to the lobby, turns PvP off, cancels itself and
 * restarts the server.
 */
package de.brinotor.ttt.cd;

import de.brinotor.ttt.game.Manager;
import de.brinotor.ttt.main.TTT;
import de.brinotor.ttt.utils.ConnectLobby;
import de.brinotor.ttt.utils.Var;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class Ende {
	
	/**
	 * sched is the scheduler task id that stop cancels, and cd is the seconds left, which set can
	 * overwrite while the countdown runs.
	 */
	static int sched, cd;
	
	public static void start(final int time) {
		cd = time;
		sched = Bukkit.getScheduler().scheduleSyncRepeatingTask(TTT.instance, new Runnable() {
			
			public void run() {
				for(Player all : Bukkit.getOnlinePlayers()) {
					all.setLevel(cd);
					// The bar shows the fraction of time left; for example, time 500 and cd 250
					// give 0.5.
					all.setExp((float) cd / time);
				}
				// The chime and chat message fire only at these fixed seconds, not on every tick.
				if(cd == 60 || cd == 45 || cd == 30 || cd == 15 || cd == 10 || cd == 5 || cd == 3 || cd == 2 || cd == 1) {
					Bukkit.broadcastMessage(TTT.prefix + "Das Spiel endet in §c" + cd + "§7 Sekunden!");
					for(Player all : Bukkit.getOnlinePlayers()) {
						all.playSound(all.getLocation(), Sound.NOTE_PLING, 3.0F, 3.0F);
					}
				}
				if(cd == 15) {
					Manager.state = Manager.State.ENDING;
				}
				if(cd == 0) {
					for(Player all : Bukkit.getOnlinePlayers()) {
						all.playSound(all.getLocation(), Sound.LEVEL_UP, 3.0F, 3.0F);
						ConnectLobby.connectToLobby(all);
					}
					Bukkit.broadcastMessage(TTT.prefix + "Das Spiel endet jetzt.");
					Var.pvp = false;
					stop();
					Bukkit.spigot().restart();
				}
				cd--;
			}
		}, 0 , 20);
	}
	public static void set(int cd) {
		Ende.cd = cd;
	}
	public static void stop() {
		Bukkit.getScheduler().cancelTask(sched);
	}
}
