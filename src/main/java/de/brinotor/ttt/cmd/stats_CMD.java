/*
 * Shows a framed block of stats (karma, kills, deaths, kill/death ratio and tickets), either for
 * the sender or, with one name argument, for another player. The values come from Manager, Karma
 * and Tickets. Two or more arguments produce no output.
 */
package de.brinotor.ttt.cmd;

import de.brinotor.ttt.game.Manager;
import de.brinotor.ttt.main.TTT;
import de.brinotor.ttt.utils.Karma;
import de.brinotor.ttt.utils.Tickets;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class stats_CMD implements CommandExecutor {
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		Player p = (Player) sender;
		if(args.length == 0) {
			int kills = Manager.getKills(p);
			int deaths = Manager.getDeaths(p);
			// kd is a double joined into the text as is, so it prints in Java's default form, such
			// as 1.5 or 2.0.
			double kd = Manager.getKD(p);
			int karma = Karma.getIntKarma(p);
			int tickets = Tickets.getIntTickets(p);
			// s1 and s2 frame each stats line on the left and right. The target variant below uses
			// slightly different spacing.
			String s1 = " §7▌✦ ";
			String s2 = " §7✦▌  ";
			p.sendMessage("\u00a78\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c");
			p.sendMessage(s1 + "§7Stats von §c" + p.getName() + s2);
			p.sendMessage(s1 + "§dKarma§8: §d " + karma + s2);
			p.sendMessage(s1 + "§aKills§8: §a" + kills+ s2);
			p.sendMessage(s1 + "§cTode§8: §c" + deaths + s2);
			p.sendMessage(s1 + "§6K/D§8: §6" + kd + s2);
			p.sendMessage(s1 + "§3Tickets§8: §3" + tickets + s2);
			p.sendMessage("\u00a78\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c");
		}else if(args.length == 1) {
			// Bukkit.getPlayer looks up players who are online by name, so the target must be
			// online as well as registered in Tickets.
			Player target = Bukkit.getPlayer(args[0]);
			if(target != null && Tickets.isRegistered(target)) {
				int kills = Manager.getKills(target);
				int deaths = Manager.getDeaths(target);
				double kd = Manager.getKD(target);
				int karma = Karma.getIntKarma(target);
				int tickets = Tickets.getIntTickets(target);
				String s1 = " §7▌✦";
				String s2 = "§7✦▌ ";
				p.sendMessage("\u00a78\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c");
				p.sendMessage(s1 + "§7Stats von §c" + target.getName() + s2);
				p.sendMessage(s1 + "§dKarma§8: §d " + karma + s2);
				p.sendMessage(s1 + "§aKills§8: §a" + kills+ s2);
				p.sendMessage(s1 + "§cTode§8: §c" + deaths + s2);
				p.sendMessage(s1 + "§6K/D§8: §6" + kd + s2);
				p.sendMessage(s1 + "§3Tickets§8: §3" + tickets + s2);
				p.sendMessage("\u00a78\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c\u268c");
			}else {
				// Both failure cases, no matching player or no Tickets registration, give the same
				// "never played" message.
				if(target == null || !Tickets.isRegistered(target)) {
					p.sendMessage(TTT.prefix + "Der Spieler hat noch nie TTT gespielt!");
				}
			}
		}
		return true;
	}
}
