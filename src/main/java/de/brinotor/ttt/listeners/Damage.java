/*
 * Scores each player death and checks whether it ends the round. The killer is credited with a
 * kill, then points and karma change according to both players' teams. Traitors and detectives
 * gain 2 points for an enemy kill and lose 2 for any other kill, while innocents only gain or lose
 * karma. The victim is then removed from their team, the round ends if the innocent or traitor
 * list is empty, and the victim becomes a spectator.
 */
package de.brinotor.ttt.listeners;

import de.brinotor.ttt.cd.Ende;
import de.brinotor.ttt.game.Manager;
import de.brinotor.ttt.main.TTT;
import de.brinotor.ttt.score.Scoreboards;
import de.brinotor.ttt.teams.Detective;
import de.brinotor.ttt.teams.Innocent;
import de.brinotor.ttt.teams.Teams;
import de.brinotor.ttt.teams.Traitor;
import de.brinotor.ttt.utils.Coins;
import de.brinotor.ttt.utils.Karma;
import de.brinotor.ttt.utils.Var;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;

public class Damage implements Listener {
	
	@EventHandler
	public void onDeath(PlayerDeathEvent e) {
		for (Player all : Bukkit.getOnlinePlayers()) {
			Scoreboards.update(all);
		}
		if(e.getEntity() instanceof Player) {
			Player p = e.getEntity();
			if(p.getKiller() instanceof Player) {
				Player k = p.getKiller();
				Manager.addKill(k);
				// A traitor who kills an innocent or detective gains 2 points and 25 karma;
				// killing another traitor costs 2 points and 50 karma.
				if(Teams.getTeam(k) == "§cTraitor") {
					if(Teams.getTeam(p) == "§aInnocent" || Teams.getTeam(p) == "§9Detective") {
						Coins.points.put(k, Coins.getPoints(k) + 2);
						k.sendMessage(TTT.prefix + "§a+2 Punkte");
						k.sendMessage(TTT.prefix + "§a+25 Karma");
						Karma.addKarma(k, 25);
					} else {
						Coins.points.put(k, Coins.getPoints(k) - 2);
						k.sendMessage(TTT.prefix + "§c-2 Punkte");
						k.sendMessage(TTT.prefix + "§c-50 Karma");
						Karma.removeKarma(k, 50);
					}
				} else if(Teams.getTeam(k) == "§9Detective") {
					if(Teams.getTeam(p) == "§cTraitor") {
						Coins.points.put(k, Coins.getPoints(k) + 2);
						k.sendMessage(TTT.prefix + "§a+2 Punkte");
						k.sendMessage(TTT.prefix + "§a+50 Karma");
						Karma.addKarma(k, 50);
					} else {
						Coins.points.put(k, Coins.getPoints(k) - 2);
						k.sendMessage(TTT.prefix + "§c-2 Punkte");
						k.sendMessage(TTT.prefix + "§c-50 Karma");
						Karma.removeKarma(k, 50);
					}
				} else if(Teams.getTeam(k) == "§aInnocent") {
					if(Teams.getTeam(p) == "§cTraitor") {
						k.sendMessage(TTT.prefix + "Du hast einen §cTraitor §7getötet! :)");
						k.sendMessage(TTT.prefix + "§a+50 Karma");
						Karma.addKarma(k, 50);
					} else {
						k.sendMessage(TTT.prefix + "Du hast einen §aunschuldigen §7getötet! :/");
						k.sendMessage(TTT.prefix + "§c-50 Karma");
						Karma.removeKarma(k, 50);
					}
				}
			} 
			if(Teams.getTeam(p) == "§aInnocent") {
				Innocent.remove(p);
			} else if(Teams.getTeam(p) == "§cTraitor") {
				Traitor.remove(p);
			} else if(Teams.getTeam(p) == "§9Detective") {
				Detective.remove(p);
			}
			// Innocents are checked first, so if both lists are empty the traitors are announced
			// as winners.
			if(Innocent.getInnos().size() == 0) {
				Bukkit.broadcastMessage(TTT.prefix + "Die §cTraitors §7haben gewonnen!");
				Ende.set(10);
			} else if(Traitor.getTraitors().size() ==0) {
				Bukkit.broadcastMessage(TTT.prefix + "Die §aInnocents §7haben gewonnen!");
				Ende.set(10);
			}
			Manager.addDeath(p);
			// Moves the victim from the living list to the spectators, so the quit handler later
			// treats them as not alive.
			Manager.getInGamePlayers().remove(p);
			Manager.addSpec(p);
			e.getEntity().setGameMode(GameMode.SPECTATOR);
			e.setDeathMessage(null);
		}
	}
	
	@EventHandler
	public void onDamage(EntityDamageEvent e) {
		// Cancels all damage, not only damage between players, whenever Var.pvp is false.
		if(!Var.pvp) {
			e.setCancelled(true);
		} else {
			e.setCancelled(false);
		}
	}
}
