/*
 * Reads and changes each player's karma through SQLStats, keyed by the player's UUID string. A
 * player counts as registered once a karma value exists. registerPlayer gives new players 100
 * karma and leaves existing values as they are.
 */
package de.brinotor.ttt.utils;

import de.brinotor.ttt.main.TTT;
import de.brinotor.ttt.mysql.SQLStats;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class Karma {
	
private static FileConfiguration cfg = TTT.instance.getConfig();
	
	public static void removeKarma(Player p, int karma) {
		SQLStats.removeKarma(p.getUniqueId().toString(), karma);
	}
	public static void addKarma(Player p, int karma) {
		SQLStats.addKarma(p.getUniqueId().toString(), karma);
	}
	public static Integer getKarma(Player p) {
		return SQLStats.orZero(SQLStats.getKarma(p.getUniqueId().toString()));
	}
	public static void registerPlayer(Player p) {
		if(isRegistered(p) == false) {
			SQLStats.setKarma(p.getUniqueId().toString(), 100);
		}
	}
	public static boolean isRegistered(Player p) {
		if(SQLStats.getKarma(p.getUniqueId().toString()) != null) {
			return true;
		}
		else {
			return false;
		}
	}
	public static Integer getIntKarma(Player p) {
		return getKarma(p);
	}
	public static boolean hasKarma(Player p) {
		// Any karma of 1 or more counts, so 0 or a negative value means no karma.
		if(getIntKarma(p) >= 1) {
			return true;
		}
		else {
			return false;
		}
	}

}
