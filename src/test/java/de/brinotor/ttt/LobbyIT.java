package de.brinotor.ttt;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import java.sql.ResultSet;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class LobbyIT extends Harness {

	@Test
	void enableCreatesTheTableAndRegistersTheCommands() throws Exception {
		db.createStatement().executeUpdate("DROP TABLE stats");
		pm.disablePlugin(plugin);
		pm.enablePlugin(plugin);
		ResultSet rs = db.createStatement().executeQuery("SHOW TABLES LIKE 'stats'");
		assertTrue(rs.next());
		for(String c : new String[] {"start", "set", "shop", "build", "reloadtickets", "stats"}) {
			assertNotSame(plugin, ((PluginCommand) commands.getCommand(c)).getExecutor(), c);
		}
		assertTrue(said(console).contains("§9TTT§8» §7§aTTT aktiviert!"));
	}

	@Test
	void joinInTheLobby() {
		Player p = join("Alice");
		assertEquals("§bTickets einlösen", name(p.getInventory().getItem(0)));
		verify(p).setFoodLevel(20);
		verify(p).setHealth(20);
		verify(p).setLevel(0);
		assertEquals("§9TTT§8» §7§cWarte auf Spieler...", broadcasts.get(0));
	}
}
