/*
 * Reads and changes each player's tickets through SQLStats, keyed by the player's UUID string. A
 * player counts as registered once a ticket value exists. registerPlayer gives new players 3
 * tickets and leaves existing counts as they are.
 */
package de.brinotor.ttt.utils;

import de.brinotor.ttt.main.TTT;
import de.brinotor.ttt.mysql.SQLStats;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class Tickets {
	
	private static FileConfiguration cfg = TTT.instance.getConfig();
	
	public static void removeTicket(Player p, int tickets) {
		SQLStats.removeTickets(p.getUniqueId().toString(), tickets);
	}
	public static void addTicket(Player p, int tickets) {
		SQLStats.addTickets(p.getUniqueId().toString(), tickets);
	}
	public static Integer getTickets(Player p) {
		return SQLStats.orZero(SQLStats.getTickets(p.getUniqueId().toString()));
	}
	public static void registerPlayer(Player p) {
		if(isRegistered(p) == false) {
			SQLStats.setTickets(p.getUniqueId().toString(), 3);
		}
	}
	public static boolean isRegistered(Player p) {
		if(SQLStats.getTickets(p.getUniqueId().toString()) != null) {
			return true;
		}
		else {
			return false;
		}
	}
	/**
	 * Returns the same value as getTickets.
	 */
	public static Integer getIntTickets(Player p) {
		return getTickets(p);
	}
	public static boolean hasTickets(Player p) {
		// A count of 1 or more is true, so 0 or a negative value is false.
		if(getTickets(p) >= 1) {
			return true;
		}
		else {
			return false;
		}
	}

}
