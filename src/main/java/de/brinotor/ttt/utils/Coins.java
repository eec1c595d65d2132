/*
 * Keeps point counts per player in memory, and getPoints gives 0 for a player with no entry.
 */
package de.brinotor.ttt.utils;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class Coins {
	
	public static Map<Player, Integer> points = new HashMap<Player, Integer>();
	
	public static Integer getPoints(Player p) {
		if(points.get(p) != null) {
			return points.get(p);
		}
		else {
			return 0;
		}
	}

}
