/*
 * Holds the static list of Detective players shared across the plugin. getDetectives returns the
 * live list, which Teams.move adds to directly, and remove drops one occurrence.
 */
package de.brinotor.ttt.teams;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class Detective {

	private static List<Player> detectives = new ArrayList<Player>();

	public static void add(Player player) {
		detectives.add(player);
	}

	public static void remove(Player player) {
		detectives.remove(player);
	}

	public static List<Player> getDetectives() {
		return detectives;
	}

	public static void clear() {
		detectives.clear();
	}
}
