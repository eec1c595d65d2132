/*
 * Holds the static list of Traitor players. getTraitors returns the live list, which Teams.move
 * adds to directly.
 */
package de.brinotor.ttt.teams;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class Traitor {

	private static List<Player> traitors = new ArrayList<Player>();

	public static void add(Player player) {
		traitors.add(player);
	}

	public static void remove(Player player) {
		traitors.remove(player);
	}

	public static List<Player> getTraitors() {
		return traitors;
	}

	public static void clear() {
		traitors.clear();
	}
}
