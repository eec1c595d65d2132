/*
 * Holds shared global state: a PvP flag that starts off, and a list of players kept under build.
 */
package de.brinotor.ttt.utils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class Var {

	public static boolean pvp = false;
	
	public static List<Player> build = new ArrayList<Player>();

}
