/*
 * Prepares players on join and cleans up on quit. Each join resets points to 6, clears the
 * inventory and refills health and food. A first-time player is registered for tickets and karma
 * and gets zeroed stats in the plugin config. In the lobby the player joins the living list, and
 * with two or more players the lobby countdown starts with 120. Outside the lobby, players join as
 * spectators. A quit removes the player from the lists, and a living player who leaves during the
 * ingame phase can end the round.
 */
package de.brinotor.ttt.listeners;

import de.brinotor.ttt.cd.Ende;
import de.brinotor.ttt.cd.Lobby;
import de.brinotor.ttt.game.Manager;
import de.brinotor.ttt.main.TTT;
import de.brinotor.ttt.score.Scoreboards;
import de.brinotor.ttt.teams.Detective;
import de.brinotor.ttt.teams.Innocent;
import de.brinotor.ttt.teams.Traitor;
import de.brinotor.ttt.utils.Coins;
import de.brinotor.ttt.utils.Factory;
import de.brinotor.ttt.utils.Karma;
import de.brinotor.ttt.utils.Locations;
import de.brinotor.ttt.utils.Tickets;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class JoinQuit implements Listener {
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Coins.points.put(e.getPlayer(), 6);
		Factory.clearInventorywithEXP(e.getPlayer());
		e.getPlayer().setFoodLevel(20);
		e.getPlayer().setHealth(20);
		if(Tickets.isRegistered(e.getPlayer()) == false) {
			Tickets.registerPlayer(e.getPlayer());
			e.getPlayer().sendMessage(TTT.prefix + "Du spielst anscheined §cTTT §7zum ersten mal, du wurdest jetzt registriert!");
			e.getPlayer().sendMessage(TTT.prefix + "Deine Starter Tickets§8: §a" + Tickets.getIntTickets(e.getPlayer()));
			Karma.registerPlayer(e.getPlayer());
			e.getPlayer().sendMessage("");
			e.getPlayer().sendMessage(TTT.prefix + "Dir wurden §a100 §7Karma-Punkte gutgeschrieben, da du §cTTT §7zum ersten Mal spielst.");
			e.getPlayer().sendMessage(TTT.prefix + "§aAktualisiere Datenbank...");
			TTT.instance.getConfig().set("Players." + e.getPlayer().getName() + ".Kills", 0);
			TTT.instance.getConfig().set("Players." + e.getPlayer().getName() + ".Deaths", 0);
			TTT.instance.getConfig().set("Players." + e.getPlayer().getName() + ".Karma", 100);
			TTT.instance.saveConfig();
			e.getPlayer().sendMessage(TTT.prefix + "Datenbank aktualisiert. §aViel Spaß!");
		}
		de.brinotor.ttt.cd.Karma.start();
		Scoreboards.set(e.getPlayer());
		if(Manager.getState() == Manager.State.LOBBY) {
			Factory.giveLobbyItems(e.getPlayer());
			Manager.getInGamePlayers().add(e.getPlayer());
			if(Manager.getInGamePlayers().size() >= 2) {
				// A countdown value of 0 means no countdown is running, so later joins do not
				// restart it.
				if(Lobby.cd == 0) {
					Lobby.start(120);
				}
			} else {
				Bukkit.broadcastMessage(TTT.prefix + "§cWarte auf Spieler...");
			}
			
			e.setJoinMessage(TTT.prefix + "Der Spieler §c" + e.getPlayer().getName() + "§7 hat das §cSpiel §7betreten!");
		} else {
			// Anyone who joins outside the lobby phase, including grace and ending, spectates at
			// the "Ingame" location and is added to no list.
			e.getPlayer().teleport(Locations.getLocation("Ingame"));
			e.getPlayer().setGameMode(GameMode.SPECTATOR);
			e.setJoinMessage(null);
		}
	}
	
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		// remove returns true only if the player was in the living list, so a dead spectator who
		// leaves cannot trigger the win check.
		boolean alive = Manager.getInGamePlayers().remove(e.getPlayer());
		if(Manager.getState() == Manager.State.LOBBY) {
			e.setQuitMessage(TTT.prefix + "Der Spieler §c" + e.getPlayer().getName() + "§7 hat das §cSpiel §7verlassen!");
		} else {
			if(Innocent.getInnos().contains(e.getPlayer())) {
				Innocent.remove(e.getPlayer());
			} else if(Traitor.getTraitors().contains(e.getPlayer())) {
				Traitor.remove(e.getPlayer());
			} else if(Detective.getDetectives().contains(e.getPlayer())) {
				Detective.remove(e.getPlayer());
			}
			// the last traitor or innocent who leaves ends the round, as a death does
			if(alive && Manager.getState() == Manager.State.INGAME) {
				if(Innocent.getInnos().size() == 0) {
					Bukkit.broadcastMessage(TTT.prefix + "Die §cTraitors §7haben gewonnen!");
					Ende.set(10);
				} else if(Traitor.getTraitors().size() == 0) {
					Bukkit.broadcastMessage(TTT.prefix + "Die §aInnocents §7haben gewonnen!");
					Ende.set(10);
				}
			}
			e.setQuitMessage(null);
		}
	}
}
