/*
 * Runs the lobby countdown once per second, showing the time in each player's level and experience
 * bar and announcing fixed seconds. At 0 it clears inventories, teleports everyone to the saved
 * Ingame location, starts a 30-second grace countdown, sets the state to GRACE and cancels itself.
 */
package de.brinotor.ttt.cd;

import de.brinotor.ttt.game.Manager;
import de.brinotor.ttt.main.TTT;
import de.brinotor.ttt.utils.Factory;
import de.brinotor.ttt.utils.Locations;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class Lobby {

	public static int sched;
	/**
	 * These fields are public because Start_CMD reads cd to decide whether the countdown is still
	 * running.
	 */
	public static int cd;
	
	public static void start(final int time) {
		cd = time;
		sched = Bukkit.getScheduler().scheduleSyncRepeatingTask(TTT.instance, new Runnable() {
			
			@Override
			public void run() {
				for(Player all : Bukkit.getOnlinePlayers()) {
					all.setLevel(cd);
					all.setExp((float) cd / time);
				}
				if(cd == 60 || cd == 45 || cd == 30 || cd == 15 || cd == 10 || cd == 5 || cd == 3 || cd == 2 || cd == 1) {
					Bukkit.broadcastMessage(TTT.prefix + "Das Spiel startet in §c" + cd + "§7 Sekunden!");
					for(Player all : Bukkit.getOnlinePlayers()) {
						all.playSound(all.getLocation(), Sound.NOTE_PLING, 3.0F, 3.0F);
					}
				}
				if(cd == 0) {
					for(Player all : Bukkit.getOnlinePlayers()) {
						all.playSound(all.getLocation(), Sound.LEVEL_UP, 3.0F, 3.0F);
						Factory.clearInventory(all);
						// If no Ingame location exists, the error code is broadcast once for each
						// online player, and those players stay where they are.
						if(Locations.exists("Ingame")) {
							all.teleport(Locations.getLocation("Ingame"));
						}else {
							Bukkit.broadcastMessage(TTT.prefix + "§4Fehlercode: §lL_N_F");
						}
					}
					Bukkit.broadcastMessage(TTT.prefix + "Das Spiel startet §cjetzt§7!");
					Grace.start(30);
					Manager.state = Manager.State.GRACE;
					stop();
				}
				cd--;
			}
		}, 0, 20);
	}
	/**
	 * Changing cd only moves the remaining time. The bar divisor stays the original time, so
	 * setting 5 out of 60 shows a nearly empty bar.
	 */
	public static void set(int cd) {
		Lobby.cd = cd;
	}
	public static void stop() {
		Bukkit.getScheduler().cancelTask(sched);
	}
}
