/*
 * Integration tests of the plug-in's behaviour outside a round: enabling, joining, first
 * registration, the ticket window, the lobby countdown, quitting, the admin commands, build
 * protection, lobby protections, stats and the scoreboard refresh. Each test starts from
 * Harness.reset and checks recorded messages, mock calls, config files and the stats table.
 */
package de.brinotor.ttt;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import java.io.File;
import java.sql.SQLException;
import java.util.*;

import org.apache.commons.lang.exception.ExceptionUtils;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;

class LobbyIT extends Harness {

	@Test
	void enableCreatesTheTableAndRegistersTheCommands() throws Exception {
		// The table is dropped before re-enabling, so finding it afterwards shows that onEnable
		// creates it.
		db.createStatement().executeUpdate("DROP TABLE stats");
		pm.disablePlugin(plugin);
		pm.enablePlugin(plugin);
		assertTrue(db.createStatement().executeQuery("SHOW TABLES LIKE 'stats'").next());
		for(String c : new String[] {"start", "set", "shop", "build", "reloadtickets", "stats"}) {
			// A PluginCommand's executor defaults to its owning plug-in, so a different object
			// means onEnable set its own executor for each listed command.
			assertNotSame(plugin, ((PluginCommand) commands.getCommand(c)).getExecutor(), c);
		}
		assertTrue(said(console).contains(P + "§aTTT aktiviert!"));
		plugin.getConfig().set("MySQL.Password", "falsch");
		pm.disablePlugin(plugin);
		// The SQLException from connecting is logged by the plugin manager, and Harness's log
		// handler turns that into this AssertionError.
		AssertionError e = assertThrows(AssertionError.class, () -> pm.enablePlugin(plugin));
		// The right password is restored before the cause is checked, so a failed assertion cannot
		// leave a config that breaks every later reset.
		plugin.getConfig().set("MySQL.Password", "ttttest");
		assertInstanceOf(SQLException.class, ExceptionUtils.getRootCause(e));
	}

	@Test
	void joinInTheLobby() {
		Player p = join("Alice");
		assertEquals("§bTickets einlösen", name(p.getInventory().getItem(0)));
		verify(p).setFoodLevel(20);
		verify(p).setHealth(20);
		verify(p).setLevel(0);
		// The join produces exactly one broadcast.
		assertEquals(List.of(P + "§cWarte auf Spieler..."), broadcasts);
	}

	@Test
	void firstJoinRegistersOnceAndTheSidebarShowsTheKarma() throws Exception {
		Player p = join("Alice");
		assertEquals(3, stat(p, "TICKETS"));
		assertEquals(100, stat(p, "KARMA"));
		assertTrue(said(p).contains(P + "Deine Starter Tickets§8: §a3"));
		// Deep stubs return the same objective mock for a repeated call with the same arguments,
		// so this verifies the objective the plug-in registered.
		verify(p.getScoreboard().registerNewObjective("stats", "dummy")).getScore("§d100");
		quit(p);
		// The same name gives the same UUID and so the existing row: the player gets no starter
		// message and keeps 3 tickets.
		Player again = join("Alice");
		assertFalse(said(again).contains(P + "Deine Starter Tickets§8: §a3"));
		assertEquals(3, stat(again, "TICKETS"));
	}

	static Inventory openTickets(Player p) {
		// Right-clicking air while holding the slot-0 item opens the ticket window.
		fire(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, p.getInventory().getItem(0), null, BlockFace.SELF));
		return (Inventory) last(p, "openInventory");
	}

	@Test
	void ticketsChooseTheTeamAhead() throws Exception {
		Player p = join("Alice");
		Inventory window = openTickets(p);
		assertEquals(P + "§aTickets§8: §a3", window.getName());
		assertEquals("§cTraitor", name(window.getItem(1)));
		assertEquals("§9Detective", name(window.getItem(7)));
		click(p, 1);
		assertEquals("§cTraitor", run("teams.Teams", "getTeam", p));
		openTickets(p);
		click(p, 1);
		assertEquals(List.of(p), run("teams.Traitor", "getTraitors"));
		openTickets(p);
		// Balance trace: the player starts with 3 tickets, buys traitor twice and then detective,
		// and ends at 0. The detective purchase also takes the player out of the traitor list.
		click(p, 7);
		assertEquals(List.of(p), run("teams.Detective", "getDetectives"));
		assertEquals(List.of(), run("teams.Traitor", "getTraitors"));
		assertEquals(0, stat(p, "TICKETS"));
		openTickets(p);
		// With 0 tickets the purchase is refused and the team stays detective.
		click(p, 1);
		assertEquals(P + "Du hast nicht genung Tickets!", last(p, "sendMessage"));
		assertEquals("§9Detective", run("teams.Teams", "getTeam", p));
	}

	@Test
	void aThirdJoinLeavesOneCountdown() {
		Player a = join("Alice");
		join("Bob");
		join("Carl");
		ticks(200);
		// The exact level after 200 ticks pins the countdown rate, which rules out a second
		// countdown started by the third join.
		assertEquals(111, last(a, "setLevel"));
	}

	@Test
	void quitLeavesTheGameAndTheTeam() throws Exception {
		Player a = join("Alice");
		// A player who quits in the lobby gets this message and is no longer in game.
		assertEquals(P + "Der Spieler §cAlice§7 hat das §cSpiel §7verlassen!", quit(a).getQuitMessage());
		assertEquals(List.of(), run("game.Manager", "getInGamePlayers"));
		Player b = join("Bob");
		state("INGAME");
		run("teams.Traitor", "add", b);
		// Ida is never added to online, yet she is enough to keep the innocent side alive.
		run("teams.Innocent", "add", player("Ida"));
		assertNull(quit(b).getQuitMessage());
		assertEquals("§cFehler", run("teams.Teams", "getTeam", b));
		// The traitor quits during the round: there is no quit message, the team reads "§cFehler",
		// and the remaining innocent side is announced as winner.
		assertTrue(broadcasts.contains(P + "Die §aInnocents §7haben gewonnen!"));
	}

	@Test
	void startWithoutCountdownStartsItOnce() {
		Player p = op(join("Alice"));
		// Removing the in-game spot makes start fall back to its error path, which still starts
		// the round.
		plugin.getConfig().set("Location.Ingame", null);
		cmd(p, "start");
		assertEquals(P + "§aÜberbrücke einen Fehler...", last(p, "sendMessage"));
		ticks(101);
		assertTrue(broadcasts.contains(P + "§4Fehlercode: §lL_N_F"));
		assertTrue(broadcasts.contains(P + "Das Spiel startet §cjetzt§7!"));
		// A second start is refused while the round runs.
		cmd(p, "start");
		assertEquals(P + "§cDas Spiel wurde bereits gestartet!", last(p, "sendMessage"));
	}

	@Test
	void setStoresTheSpotInTheConfig() {
		Player p = op(join("Alice"));
		cmd(p, "set");
		// Without an argument the command only prints its usage.
		assertEquals(P + "§a/set <lobby/ingame/tester>", last(p, "sendMessage"));
		cmd(p, "set lobby");
		join("Bob");
		cmd(p, "set tester");
		assertEquals(P + "§aTester gesetzt!", last(p, "sendMessage"));
		YamlConfiguration config = YamlConfiguration.loadConfiguration(new File(folder, "TTT/config.yml"));
		// Alice stands at (0.5, 64, 0.5), so the saved lobby Y is 64 and the tester is stored with
		// the world name.
		assertEquals(64.0, config.getDouble("Location.Lobby.Y"));
		assertEquals("world", config.getString("Location.Tester.World"));
	}

	@Test
	void blocksStayUnlessInBuildMode() {
		Player p = join("Alice");
		Block b = block(new Location(world, 1, 64, 1));
		cmd(p, "build");
		// Without permission, build mode is refused.
		assertEquals(P + "Du hast keine Rechte!", last(p, "sendMessage"));
		assertTrue(fire(new BlockBreakEvent(b, p)).isCancelled());
		b.setType(Material.STONE);
		assertTrue(fire(new BlockPlaceEvent(b, null, b, null, p, true)).isCancelled());
		b.setType(Material.BEACON);
		// Outside build mode, breaking and placing are cancelled, except placing a beacon.
		assertFalse(fire(new BlockPlaceEvent(b, null, b, null, p, true)).isCancelled());
		cmd(op(p), "build");
		assertEquals(P + "Du kannst nun bauen!", last(p, "sendMessage"));
		assertFalse(fire(new BlockBreakEvent(b, p)).isCancelled());
		b.setType(Material.STONE);
		// In build mode, stone can be broken and placed.
		assertFalse(fire(new BlockPlaceEvent(b, null, b, null, p, true)).isCancelled());
	}

	@Test
	void noHungerRainOrDamageInTheLobby() {
		Player p = join("Alice");
		assertTrue(fire(new FoodLevelChangeEvent(p, 19)).isCancelled());
		assertTrue(fire(new WeatherChangeEvent(world, true)).isCancelled());
		// Only the start of rain is cancelled; a change to clear weather passes.
		assertFalse(fire(new WeatherChangeEvent(world, false)).isCancelled());
		assertTrue(fire(new EntityDamageEvent(p, DamageCause.FALL, 2)).isCancelled());
	}

	@Test
	void statsOfOneselfOthersAndStrangers() {
		Player a = join("Alice");
		join("Bob");
		cmd(a, "stats");
		// Alice's own stats show the 3 starter tickets.
		assertTrue(said(a).contains(" §7▌✦ §3Tickets§8: §33 §7✦▌  "));
		cmd(a, "stats Bob");
		assertTrue(said(a).contains(" §7▌✦§7Stats von §cBob§7✦▌ "));
		cmd(a, "stats Nobody");
		// A name with no stats row gets the never-played message.
		assertEquals(P + "Der Spieler hat noch nie TTT gespielt!", last(a, "sendMessage"));
	}

	@Test
	void reloadticketsReloadsConfigAndPlugin() throws Exception {
		Player p = join("Alice");
		cmd(p, "reloadtickets");
		// A player without permission is refused.
		assertEquals(P + "Du hast keine Rechte!", last(p, "sendMessage"));
		File file = new File(folder, "TTT/config.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
		config.set("TTT.Options.ServerName", "TEST.NET");
		config.save(file);
		// The console reloads the config from disk, so the value saved to the file above shows up
		// in getConfig.
		cmd(console, "reloadtickets");
		assertEquals("TEST.NET", plugin.getConfig().getString("TTT.Options.ServerName"));
		// reset cleared the console's earlier calls, so this enable message comes from the reload
		// re-enabling the plug-in.
		assertEquals(List.of(P + "§aTTT aktiviert!", P + "§aTickets neugeladen!"), said(console));
	}

	@Test
	void karmaScoreboardIsRefreshedEverySecond() throws Exception {
		Player p = join("Alice");
		when(p.getScoreboard().getEntries()).thenReturn(Set.of("§d100"));
		// Karma is changed behind the plug-in's back.
		db.createStatement().executeUpdate("UPDATE stats SET KARMA=77");
		ticks(20);
		// After one second the shown old score is removed and the new value from the table is set.
		verify(p.getScoreboard()).resetScores("§d100");
		verify(p.getScoreboard().getObjective("stats")).getScore("§d77");
	}
}
