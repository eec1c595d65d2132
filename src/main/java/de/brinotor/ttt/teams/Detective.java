package de.brinotor.ttt.teams;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class Detective {

	private static List<Player> dectective = new ArrayList<Player>();

	public static void add(Player player) {
		dectective.add(player);
	}

	public static void remove(Player player) {
		dectective.remove(player);
	}

	public static List<Player> getDetectives() {
		return dectective;
	}

	public static void clear() {
		dectective.clear();
	}
}
