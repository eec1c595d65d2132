/*
 * Reloads the plugin's config from disk and then disables and re-enables the plugin, for players
 * with syntexpvp.ttt.reload and for the console.
 */
package de.brinotor.ttt.cmd;

import de.brinotor.ttt.main.TTT;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class reload_CMD implements CommandExecutor {
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender instanceof Player) {
			Player p = (Player) sender;
			if(p.hasPermission("syntexpvp.ttt.reload")) {
				// The config is reloaded before the disable and enable cycle, so the restarted
				// plugin reads the fresh values.
				TTT.instance.reloadConfig();
				p.sendMessage(TTT.prefix + "§aTickets neugeladen!");
				Bukkit.getPluginManager().disablePlugin(TTT.getPlugin(TTT.class));
				Bukkit.getPluginManager().enablePlugin(TTT.getPlugin(TTT.class));
			}else {
				p.sendMessage(TTT.prefix + "Du hast keine Rechte!");
			}
		}else {
			// Senders that are neither players nor the console get no reload and no reply.
			if(sender instanceof ConsoleCommandSender) {
				TTT.instance.reloadConfig();
				Bukkit.getPluginManager().disablePlugin(TTT.getPlugin(TTT.class));
				Bukkit.getPluginManager().enablePlugin(TTT.getPlugin(TTT.class));
				// The console is told after the restart, while a player gets the message before
				// it.
				sender.sendMessage(TTT.prefix + "§aTickets neugeladen!");
			}
		}
		return true;
	}
}
