/*
 * While the game is INGAME, opens the shop inventory for players on the Traitor or Detective team.
 * Anyone else, or anyone outside that state, gets a message explaining the requirement.
 */
package de.brinotor.ttt.cmd;

import de.brinotor.ttt.game.Manager;
import de.brinotor.ttt.main.TTT;
import de.brinotor.ttt.teams.Teams;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class shop_CMD implements CommandExecutor {
	
	/**
	 * One static 27-slot inventory is created when the class loads, and that same instance is
	 * opened for every player who passes the checks.
	 */
	public static Inventory inv = Bukkit.createInventory(null, 27, TTT.prefix + "§bShop");

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		Player p = (Player) sender;
		if(Manager.getState() == Manager.State.INGAME) {
			if(Teams.getTeam(p) == "§cTraitor") {
				p.openInventory(inv);
			}else if(Teams.getTeam(p) == "§9Detective") {
				p.openInventory(inv);
			}else {
				p.sendMessage(TTT.prefix + "Du musst §9Detective §7oder §cTraitor §7sein!");
			}
		}else {
			p.sendMessage(TTT.prefix + "Du musst §cIngame §7sein!");
		}
		return true;
	}
}
