/*
 * Holds the static list of Innocent players. getInnos returns the list itself, so callers read and
 * change the same entries.
 */
package de.brinotor.ttt.teams;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class Innocent {

	private static List<Player> inno = new ArrayList<Player>();

	public static void add(Player player) {
		inno.add(player);
	}

	public static void remove(Player player) {
		inno.remove(player);
	}

	public static List<Player> getInnos() {
		return inno;
	}

	public static void clear() {
		inno.clear();
	}
}
