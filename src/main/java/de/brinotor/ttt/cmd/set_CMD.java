/*
 * Saves the player's current position as one of three named locations (Lobby, Ingame or Tester),
 * picked by a single case-insensitive argument. With no argument it shows the usage.
 */
package de.brinotor.ttt.cmd;

import de.brinotor.ttt.main.TTT;
import de.brinotor.ttt.utils.Locations;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class set_CMD implements CommandExecutor {
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		Player p = (Player) sender;
		if(p.hasPermission("syntexpvp.ttt.set")) {
			// Two or more arguments, or an unknown name, match no branch and send no reply.
			if(args.length == 0) {
				p.sendMessage(TTT.prefix + "§a/set <lobby/ingame/tester>");
			}else if(args.length == 1 && args[0].equalsIgnoreCase("lobby")) {
				Locations.setLocation("Lobby", p.getLocation());
				p.sendMessage(TTT.prefix + "§aLobby gesetzt!");
			}else if(args.length == 1 && args[0].equalsIgnoreCase("ingame")) {
				// Ingame is the point the lobby countdown teleports every player to when the game
				// starts.
				Locations.setLocation("Ingame", p.getLocation());
				p.sendMessage(TTT.prefix + "§aIngame gesetzt!");
			}else if(args.length == 1 && args[0].equalsIgnoreCase("tester")) {
				Locations.setLocation("Tester", p.getLocation());
				p.sendMessage(TTT.prefix + "§aTester gesetzt!");
			}
		}
		return true;
	}

}
