package de.brinotor.ttt.teams;

import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Teams {

	public static void chooseTeam(Player player) {
		Random r = new Random();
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
			if(Detective.getDetectives().size() <= 0) {
				Random r2 = new Random();
				int number = r2.nextInt(Bukkit.getOnlinePlayers().size());
				Player rdm3 = (Player)Bukkit.getOnlinePlayers().toArray()[number];
				move(rdm3, Detective.getDetectives());
			}else if(Traitor.getTraitors().size() <= 0) {
				Random r3 = new Random();
				int number = r3.nextInt(Bukkit.getOnlinePlayers().size());
				Random r4 = new Random();
				int number2 = r4.nextInt(Bukkit.getOnlinePlayers().size());
				Player rdm4 = (Player)Bukkit.getOnlinePlayers().toArray()[number];
				Player rdm5 = (Player)Bukkit.getOnlinePlayers().toArray()[number2];
				move(rdm4, Traitor.getTraitors());
				move(rdm5, Traitor.getTraitors());
			}
		}
	}
	// a player stands in one team only
	private static void move(Player player, List<Player> team) {
		Innocent.remove(player);
		Traitor.remove(player);
		Detective.remove(player);
		team.add(player);
	}
	public static String getTeam(Player player) {
		String team = null;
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
