/*
 * Runs the tester check for players standing on an iron block: it announces them, adds them to the
 * shared tester list, teleports them to the saved "Tester" location and checks their team 100
 * ticks (5 seconds) later. If the team string is "§cTraitor", it places glowstone near the player,
 * plays pling sounds to everyone online and places glass 80 ticks later. For any other team it
 * only takes the player off the list. The player is removed from the list in both branches.
 */
package de.brinotor.ttt.test;

import de.brinotor.ttt.main.TTT;
import de.brinotor.ttt.teams.Teams;
import de.brinotor.ttt.utils.Locations;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class Tester {
	
	public static List<Player> tester = new ArrayList<Player>();
	
	public static void testPlayer(Player p) {
		if(isInTester(p)) {
			Bukkit.broadcastMessage(TTT.prefix + "§7" + p.getName() + " hat den §6Tester §7betreten.");
			tester.add(p);
			// Locations.getLocation reads the position from the plugin config under the name
			// "Tester".
			p.teleport(Locations.getLocation("Tester"));
			new BukkitRunnable() {
				public void run() {
					if(Teams.getTeam(p) == "§cTraitor") {
						// The offset is (0, 0, +2), and the next line lowers it by 2, so a player
						// at (10, 64, 10) turns the block at (10, 62, 12) into glowstone.
						Location loc2 = p.getLocation().add(0, 0, 2);
						loc2.subtract(0, 2, 0);
						loc2.getBlock().setType(Material.GLOWSTONE);
						tester.remove(p);
						for(Player all : Bukkit.getOnlinePlayers()) {
							all.playSound(Locations.getLocation("Tester"), Sound.NOTE_PLING, 333, 333);
							new BukkitRunnable() {
								public void run() {
									for(Player all : Bukkit.getOnlinePlayers()) {
										all.playSound(Locations.getLocation("Tester"), Sound.NOTE_PLING, 333, 333);
									}
									new BukkitRunnable() {
										public void run() {
											cancel();
										}
									}.runTaskLater(TTT.instance, 60);
									cancel();
								}
							}.runTaskTimer(TTT.instance, 0, 20);
						}
						new BukkitRunnable() {
							public void run() {
								Location loc2 = p.getLocation().add(2, 1, 0);
								loc2.getBlock().setType(Material.GLASS);
							}
						}.runTaskLater(TTT.instance, 80);
						cancel();
					}
					else {
						tester.remove(p);
						cancel();
					}
				}
			}.runTaskLater(TTT.instance, 100);
		}
	}
	
	public static boolean isInTester(Player p) {
		Location loc = p.getLocation();
		// Checks the block one below the player's location, which is the block under their feet.
		if(loc.subtract(0, 1, 0).getBlock().getType() == Material.IRON_BLOCK) {
			return true;
		}
		else {
			return false;
		}
	}

}
