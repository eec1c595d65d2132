/*
 * Toggles the sender's membership in Var.build for players with syntexpvp.ttt.build. Calling it
 * twice puts the player back where they started.
 */
package de.brinotor.ttt.cmd;

import de.brinotor.ttt.main.TTT;
import de.brinotor.ttt.utils.Var;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class build_CMD implements CommandExecutor {
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		Player p = (Player) sender;
		if(p.hasPermission("syntexpvp.ttt.build")) {
			// Membership decides the direction of the toggle: if the player is already listed they
			// are removed, otherwise they are added.
			if(Var.build.contains(p)) {
				Var.build.remove(p);
				p.sendMessage(TTT.prefix + "Du kannst nun nicht mehr bauen!");
			}else {
				p.sendMessage(TTT.prefix + "Du kannst nun bauen!");
				Var.build.add(p);
			}
		}else {
			p.sendMessage(TTT.prefix + "Du hast keine Rechte!");
		}
		return true;
	}
}
