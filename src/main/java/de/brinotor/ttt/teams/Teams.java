/*
 * Randomly places a player into the Innocent, Traitor or Detective lists and gives a colored team
 * name for display. chooseTeam leaves players already listed as traitor or detective where they
 * are. It then makes one draw, and afterwards fills an empty detective list, or else an empty
 * traitor list, from random online players. move strips a player from all three lists before
 * adding them to a team, and getTeam checks the lists in order.
 */
package de.brinotor.ttt.teams;

import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Teams {

	public static void chooseTeam(Player player) {
		Random r = new Random();
		// nextInt(12) gives 0 to 11, so 8 in 12 draws give innocent, 2 in 12 traitor and 2 in 12
		// detective.
		int rdm = r.nextInt(12);
		if(Traitor.getTraitors().contains(player)) {
			return;
		}else if(Detective.getDetectives().contains(player)) {
			return;
		}else {
			switch (rdm) {
			case 0: Innocent.add(player);
				break;
			case 1: Innocent.add(player);
				break;
			case 2: Innocent.add(player);
				break;
			case 3: Innocent.add(player);
				break;
			case 4: Innocent.add(player);
				break;
			case 5: Innocent.add(player);
				break;
			case 6: Innocent.add(player);
				break;
			case 7: Innocent.add(player);
				break;
			case 8: Traitor.add(player);
				break;
			case 9: Traitor.add(player);
				break;
			case 10: Detective.add(player);
				break;
			case 11: Detective.add(player);
				break;
			case 12: Detective.add(player);
				break;

			default:
				break;
			}
			// Runs after the draw, so the player picked here may be the one just assigned; move
			// takes them out of their previous list.
			if(Detective.getDetectives().size() <= 0) {
				int number = r.nextInt(Bukkit.getOnlinePlayers().size());
				Player detective = (Player)Bukkit.getOnlinePlayers().toArray()[number];
				move(detective, Detective.getDetectives());
			}else if(Traitor.getTraitors().size() <= 0) {
				int number = r.nextInt(Bukkit.getOnlinePlayers().size());
				int number2 = r.nextInt(Bukkit.getOnlinePlayers().size());
				Player traitor1 = (Player)Bukkit.getOnlinePlayers().toArray()[number];
				Player traitor2 = (Player)Bukkit.getOnlinePlayers().toArray()[number2];
				move(traitor1, Traitor.getTraitors());
				move(traitor2, Traitor.getTraitors());
			}
		}
	}
	// a player stands in one team only
	private static void move(Player player, List<Player> team) {
		// Removing from all three lists keeps getTeam unambiguous, for example an innocent moved
		// to detectives no longer matches the first check.
		Innocent.remove(player);
		Traitor.remove(player);
		Detective.remove(player);
		team.add(player);
	}
	public static String getTeam(Player player) {
		String team = null;
		// Lists are checked in the order innocent, traitor, detective, and a player in none of
		// them gets "§cFehler".
		if(Innocent.getInnos().contains(player)) {
			team = "§aInnocent";
		}else if(Traitor.getTraitors().contains(player)) {
			team = "§cTraitor";
		}else if(Detective.getDetectives().contains(player)) {
			team = "§9Detective";
		}else {
			team = "§cFehler";
		}
		return team;
	}	
}
