/*
 * Lets a sender with syntexpvp.ttt.start shorten the lobby phase to 5 seconds, but only while the
 * state is still LOBBY. Without the permission, the command replies nothing.
 */
package de.brinotor.ttt.cmd;

import de.brinotor.ttt.cd.Lobby;
import de.brinotor.ttt.game.Manager;
import de.brinotor.ttt.main.TTT;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class Start_CMD implements CommandExecutor {
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender.hasPermission("syntexpvp.ttt.start")) {
			if(Manager.state == Manager.State.LOBBY) {
				// A nonzero cd means the lobby timer is counting, so only its value is cut to 5.
				// At zero, a fresh 5-second countdown is started.
				if(Lobby.cd != 0) {
					sender.sendMessage(TTT.prefix + "§aDas Spiel wurde gestartet.");
					Lobby.set(5);
				}else {
					sender.sendMessage(TTT.prefix + "§aÜberbrücke einen Fehler...");
					Lobby.start(5);
				}
			}else {
				sender.sendMessage(TTT.prefix + "§cDas Spiel wurde bereits gestartet!");
			}
		}
		return true;
	}

}
