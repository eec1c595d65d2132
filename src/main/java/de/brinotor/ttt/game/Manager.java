/*
 * Holds the round's shared state in static fields: the current phase, the list of living players
 * and the list of spectators. Listeners change the lists directly through the returned references.
 * Kill and death counts are not kept here; each call passes the player's UUID string to SQLStats.
 */
package de.brinotor.ttt.game;

import de.brinotor.ttt.mysql.SQLStats;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class Manager {
	
	public static enum State {
		LOBBY, GRACE, INGAME, ENDING;
	}
	
	private static List<Player> ingame = new ArrayList<Player>();
	private static List<Player> specs = new ArrayList<Player>();
	public static State state = State.LOBBY;
	
	public static State getState() {
		return state;
	}
	
	public static void setState(State s) {
		Manager.state = s;
	}
	
	public static void addSpec(Player p) {
		specs.add(p);
	}
	
	public static void addIngame(Player p) {
		ingame.add(p);
	}
	
	public static List<Player> getInGamePlayers() {
		return ingame;
	}
	
	public static List<Player> getSpectators() {
		return specs;
	}
	
	public static void addKill(Player p) {
		SQLStats.addKills(p.getUniqueId().toString(), 1);
	}
	
	public static Integer getKills(Player p) {
		return SQLStats.getKills(p.getUniqueId().toString());
	}
	
	public static void addDeath(Player p) {
		SQLStats.addDeaths(p.getUniqueId().toString(), 1);
	}
	
	public static Integer getDeaths(Player p) {
		return SQLStats.getDeaths(p.getUniqueId().toString());
	}
	
	/**
	 * Divides kills by deaths and uses 1 when deaths are 0, so 5 kills and 0 deaths give 5.0
	 * rather than a division by zero.
	 */
	public static Double getKD(Player p) {
		return (double) getKills(p) / Math.max(1, getDeaths(p));
	}
}
