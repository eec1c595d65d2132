/*
 * Counts down the grace period once per second, using the same level and experience display as the
 * other countdowns. At 0 it gives every online player a team, tells each player their team, starts
 * the 500-second end countdown, sets the state to INGAME, turns PvP on, cancels itself and
 * announces how many players are on each team.
 */
package de.brinotor.ttt.cd;

import de.brinotor.ttt.game.Manager;
import de.brinotor.ttt.main.TTT;
import de.brinotor.ttt.teams.Detective;
import de.brinotor.ttt.teams.Innocent;
import de.brinotor.ttt.teams.Teams;
import de.brinotor.ttt.teams.Traitor;
import de.brinotor.ttt.utils.Var;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class Grace {
	
	static int sched, cd;
	
	public static void start(final int time) {
		cd = time;
		sched = Bukkit.getScheduler().scheduleSyncRepeatingTask(TTT.instance, new Runnable() {
			
			public void run() {
				for(Player all : Bukkit.getOnlinePlayers()) {
					all.setLevel(cd);
					// With time 30 and cd 15, the experience bar is half full.
					all.setExp((float) cd / time);
				}
				if(cd == 60 || cd == 45 || cd == 30 || cd == 15 || cd == 10 || cd == 5 || cd == 3 || cd == 2 || cd == 1) {
					Bukkit.broadcastMessage(TTT.prefix + "Die Schutzzeit endet in §c" + cd + "§7 Sekunden!");
					for(Player all : Bukkit.getOnlinePlayers()) {
						all.playSound(all.getLocation(), Sound.NOTE_PLING, 3.0F, 3.0F);
					}
				}
				if(cd == 0) {
					for(Player all : Bukkit.getOnlinePlayers()) {
						all.playSound(all.getLocation(), Sound.LEVEL_UP, 3.0F, 3.0F);
						// Teams are chosen in a separate loop before any player is told their
						// team, so every choice is made before the messages and the team counts
						// below are produced.
						Teams.chooseTeam(all);
					}
					for(Player all : Bukkit.getOnlinePlayers()) {
						all.sendMessage(TTT.prefix + "Du bist " + Teams.getTeam(all));
					}
					Bukkit.broadcastMessage(TTT.prefix + "Die Schutzzeit ist vorbei!");
					// This chains the phases: the lobby countdown starts this one, and this one
					// starts the end countdown.
					Ende.start(500);
					Manager.state = Manager.State.INGAME;
					Var.pvp = true;
					stop();
					Bukkit.broadcastMessage("\u00a78\u00a78\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c");
					// The counts are read after stop and after all team choices, so they reflect
					// the finished assignment.
					Bukkit.broadcastMessage("§7 Es gibt §c" + Traitor.getTraitors().size() + " §7Traitors!");
					Bukkit.broadcastMessage("§7 Es gibt §9" + Detective.getDetectives().size() + " §7Detectives!");
					Bukkit.broadcastMessage("§7 Es gibt §a" + Innocent.getInnos().size() + " §7Innocents!");
					Bukkit.broadcastMessage("\u00a78\u00a78\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c");
				}
				cd--;
			}
		}, 0 , 20);
	}
	public static void set(int cd) {
		Grace.cd = cd;
	}
	public static void stop() {
		Bukkit.getScheduler().cancelTask(sched);
	}
}
