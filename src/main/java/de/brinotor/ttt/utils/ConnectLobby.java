/*
 * When BungeeMode is on in the config, this sends the player to the configured lobby server
 * through a BungeeCord plugin message. Otherwise it does nothing.
 */
package de.brinotor.ttt.utils;

import de.brinotor.ttt.main.TTT;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.bukkit.entity.Player;

public class ConnectLobby {
	
	public static void connectToLobby(Player p) {
		if(TTT.instance.getConfig().getBoolean("TTT.Options.BungeeMode")) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(b);
			try {
				// The BungeeCord channel expects the subchannel "Connect" and then the target
				// server name, both as UTF strings and in that order.
				out.writeUTF("Connect");
				out.writeUTF(TTT.instance.getConfig().getString("TTT.Options.LobbyServer"));
			} catch (IOException e) {
				e.printStackTrace();
			} 
			p.sendMessage(TTT.prefix + "Verbinde zu Lobby...");
			p.sendPluginMessage(TTT.instance, "BungeeCord", b.toByteArray());
		}
	}

}
