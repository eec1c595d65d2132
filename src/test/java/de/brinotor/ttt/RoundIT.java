/*
 * Integration tests of a running round: the start sequence, team assignment at the end of the
 * grace period, spectating, the shop and its prices, points and karma for kills, winning and the
 * restart, sending players back, the special weapons, the healing station, chests and the tester.
 * Helpers combine Harness calls into joining as a traitor, buying by shop slot and killing with a
 * given killer.
 */
package de.brinotor.ttt;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import java.io.*;
import java.util.*;

import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.*;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

class RoundIT extends Harness {

	static Player traitor(String name) throws Exception {
		Player p = join(name);
		// The state is set to INGAME before the player is added to the traitors.
		state("INGAME");
		run("teams.Traitor", "add", p);
		return p;
	}

	static void buy(Player p, int slot) {
		cmd(p, "shop");
		click(p, slot);
	}

	static PlayerDeathEvent kill(Player victim, Player killer) {
		// The killer is stubbed before the death event fires, so death listeners read it; the
		// event has no drops and 0 experience.
		when(victim.getKiller()).thenReturn(killer);
		return fire(new PlayerDeathEvent(victim, new ArrayList<>(), 0, "tot"));
	}

	@Test
	void roundFlowFromLobbyToPvp() {
		Player a = op(join("Alice")), b = join("Bob");
		Location spot = new Location(world, 5, 70, 5);
		// The spot is taken from Alice's location when "set ingame" runs.
		a.teleport(spot);
		cmd(a, "set ingame");
		cmd(a, "start");
		assertEquals(P + "§aDas Spiel wurde gestartet.", last(a, "sendMessage"));
		ticks(101);
		// 101 ticks after start, players are teleported to the saved spot.
		assertEquals(spot, last(b, "teleport"));
		ticks(600);
		assertTrue(said(b).stream().anyMatch(m -> m.toString().startsWith(P + "Du bist ")));
		assertTrue(broadcasts.contains(P + "Die Schutzzeit ist vorbei!"));
		// After 600 more ticks the teams have been told, the grace period is over and attack
		// damage is no longer cancelled.
		assertFalse(fire(new EntityDamageEvent(a, DamageCause.ENTITY_ATTACK, 1)).isCancelled());
	}

	@Test
	void graceEndPutsEachPlayerInOneTeamAndTellsIt() throws Exception {
		for(int round = 0; round < 12; round++) {
			// Each iteration starts from a clean state, so team assignment is checked again on a
			// fresh round.
			reset();
			// round % 2 * 3 is 0 or 3, so rounds alternate between 2 and 5 players; for example,
			// round 1 gives 2 + 3 = 5.
			for(int i = 0; i < 2 + round % 2 * 3; i++) online.add(player("P" + i));
			run("cd.Grace", "start", 1);
			// A grace period started with 1 has run out after 21 ticks.
			ticks(21);
			List<Object> all = new ArrayList<>((List<?>) run("teams.Traitor", "getTraitors"));
			all.addAll((List<?>) run("teams.Detective", "getDetectives"));
			all.addAll((List<?>) run("teams.Innocent", "getInnos"));
			assertEquals(online.size(), all.size());
			// Equal sizes plus containsAll mean each online player is in exactly one list.
			assertTrue(all.containsAll(online));
			for(Player p : online) {
				// Each player gets exactly one "Du bist" message, and it names the team the
				// plug-in reports for that player.
				assertEquals(List.of(P + "Du bist " + run("teams.Teams", "getTeam", p)), said(p).stream().filter(m -> m.toString().startsWith(P + "Du bist")).toList());
			}
		}
	}

	@Test
	void joinDuringTheRoundSpectates() throws Exception {
		cmd(op(join("Alice")), "set ingame");
		state("INGAME");
		Player b = join("Bob");
		verify(b).setGameMode(GameMode.SPECTATOR);
		// A late joiner becomes a spectator at the in-game spot, which is x 0.5 because Alice set
		// it where she stood.
		assertEquals(0.5, ((Location) last(b, "teleport")).getX());
	}

	@Test
	void shopOnlyForTraitorsAndDetectivesInTheRound() throws Exception {
		Player d = join("Dan"), i = join("Ida");
		cmd(d, "shop");
		// Outside the round the shop is refused.
		assertEquals(P + "Du musst §cIngame §7sein!", last(d, "sendMessage"));
		Player t = traitor("Tom");
		run("teams.Detective", "add", d);
		run("teams.Innocent", "add", i);
		cmd(i, "shop");
		// An innocent is refused.
		assertEquals(P + "Du musst §9Detective §7oder §cTraitor §7sein!", last(i, "sendMessage"));
		cmd(t, "shop");
		Inventory shop = (Inventory) last(t, "openInventory");
		assertEquals("§aCreeperpfeile §7(§4x5§7)", name(shop.getItem(0)));
		assertEquals("§7Skelettstick §7(§410 Schuss§7)", name(shop.getItem(1)));
		cmd(d, "shop");
		// The same Inventory object now holds the detective items, so the detective's shop fills
		// the one window the traitor got.
		assertEquals("§bDetektivschwert", name(shop.getItem(0)));
		assertEquals("§aHeilstation", name(shop.getItem(1)));
	}

	@Test
	void buyingTakesThePriceAndRefusesWhenShort() throws Exception {
		Player t = traitor("Tom");
		buy(t, 5);
		buy(t, 0);
		buy(t, 1);
		// After the purchases in slots 5, 0 and 1, 1 point is left, which is too little for slot
		// 0.
		assertEquals(1, run("utils.Coins", "getPoints", t));
		buy(t, 0);
		assertEquals(P + "Du hast nicht genug Punkte!", last(t, "sendMessage"));
		assertEquals(5, count(t, Material.MONSTER_EGG));
		// The refused purchase adds nothing: there are still 5 eggs from the first egg purchase
		// and 10 sticks.
		assertEquals(10, count(t, Material.STICK));
	}

	@Test
	void killsChangePointsAndKarma() throws Exception {
		Player t = traitor("Tom"), t2 = traitor("Tim"), t3 = traitor("Tia"), i = join("Ida"), i2 = join("Ina"), d = join("Dan");
		run("teams.Innocent", "add", i);
		run("teams.Innocent", "add", i2);
		run("teams.Detective", "add", d);
		kill(i, t);
		// Karma starts at 100. A traitor killing an innocent gets 125 karma (+25) and has 8
		// points.
		assertEquals(8, run("utils.Coins", "getPoints", t));
		assertEquals(125, stat(t, "KARMA"));
		kill(t2, t);
		assertEquals(6, run("utils.Coins", "getPoints", t));
		// Killing a fellow traitor drops the killer to 6 points and from 125 to 75 karma.
		assertEquals(75, stat(t, "KARMA"));
		kill(t3, d);
		assertEquals(8, run("utils.Coins", "getPoints", d));
		// A detective killing a traitor ends at 8 points and 150 karma.
		assertEquals(150, stat(d, "KARMA"));
		kill(t, i2);
		// An innocent killing a traitor also ends at 150 karma.
		assertEquals(150, stat(i2, "KARMA"));
		Player x = player("Xena");
		run("teams.Traitor", "add", x);
		kill(d, x);
		// Xena never joined, yet after killing the detective her stat reads 25.
		assertEquals(25, stat(x, "KARMA"));
	}

	@Test
	void deathMakesASpectatorAndALostSideEndsTheRoundIn10s() throws Exception {
		Player i = join("Ida"), t = traitor("Tom");
		run("teams.Innocent", "add", i);
		// An end countdown is already running, with a long value.
		run("cd.Ende", "start", 500);
		kill(i, t);
		assertEquals(1, stat(t, "KILLS"));
		assertEquals(1, stat(i, "DEATHS"));
		verify(i).setGameMode(GameMode.SPECTATOR);
		assertTrue(broadcasts.contains(P + "Die §cTraitors §7haben gewonnen!"));
		// The win starts a 10-second end: 200 ticks pass without a restart and the 201st brings
		// it.
		ticks(200);
		verify(spigot, never()).restart();
		ticks(1);
		verify(spigot).restart();
	}

	@Test
	void roundEndSendsEveryoneToTheLobby() throws Exception {
		Player a = join("Alice");
		run("cd.Ende", "start", 1);
		ticks(21);
		ArgumentCaptor<byte[]> message = ArgumentCaptor.forClass(byte[].class);
		verify(a).sendPluginMessage(eq(plugin), eq("BungeeCord"), message.capture());
		// The message is read as two modified-UTF strings: the command, then the target server
		// name.
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(message.getValue()));
		assertEquals("Connect", in.readUTF());
		assertEquals("lobby", in.readUTF());
		assertTrue(said(a).contains(P + "Verbinde zu Lobby..."));
		assertTrue(broadcasts.contains(P + "Das Spiel endet jetzt."));
		verify(spigot).restart();
	}

	@Test
	void creeperEggsMakeCreeperArrows() throws Exception {
		Player t = traitor("Tom");
		buy(t, 0);
		online.clear();
		// Six shots with five eggs: each shot that lands on the ground spawns one creeper, and the
		// sixth finds no egg left.
		for(int shot = 0; shot < 6; shot++) {
			Arrow arrow = arrow();
			fire(new EntityShootBowEvent(t, new ItemStack(Material.BOW), arrow, 1));
			fire(new ProjectileLaunchEvent(arrow));
			ticks(2);
		}
		verify(world, times(5)).spawnCreature(any(), eq(EntityType.CREEPER));
		assertEquals(0, count(t, Material.MONSTER_EGG));
		buy(t, 0);
		Arrow hit = arrow();
		// An arrow that is dead before landing is dropped without its location ever being read.
		when(hit.isOnGround()).thenReturn(false);
		when(hit.isDead()).thenReturn(true);
		fire(new EntityShootBowEvent(t, new ItemStack(Material.BOW), hit, 1));
		fire(new ProjectileLaunchEvent(hit));
		ticks(5);
		verify(hit, never()).getLocation();
	}

	@Test
	void skeletonStickShootsTenTimes() throws Exception {
		Player t = traitor("Tom");
		buy(t, 1);
		// Eggs are bought too, to show that the stick shots leave them untouched.
		buy(t, 0);
		Arrow arrow = arrow();
		when(t.launchProjectile(Arrow.class)).thenReturn(arrow);
		ItemStack stick = t.getInventory().getItem(t.getInventory().first(Material.STICK));
		for(int shot = 0; shot < 10; shot++) {
			// Each right-click launches an arrow tagged "sp" and uses up one shot of the stick.
			fire(new PlayerInteractEvent(t, Action.RIGHT_CLICK_AIR, stick, null, BlockFace.SELF));
		}
		verify(arrow, times(10)).setCustomName("sp");
		assertEquals(0, count(t, Material.STICK));
		assertEquals(5, count(t, Material.MONSTER_EGG));
		// A tagged arrow hitting something spawns a skeleton.
		fire(new ProjectileHitEvent(arrow));
		verify(world).spawnCreature(any(), eq(EntityType.SKELETON));
	}

	@Test
	void healingStationHealsPlayersNearby() {
		Player d = join("Dan"), i = join("Ida");
		when(i.getHealth()).thenReturn(15.0);
		when(world.getNearbyEntities(any(), eq(5.0), eq(5.0), eq(5.0))).thenReturn(List.of(i));
		Block beacon = block(new Location(world, 2, 64, 2));
		beacon.setType(Material.BEACON);
		assertFalse(fire(new BlockPlaceEvent(beacon, null, beacon, null, d, true)).isCancelled());
		ticks(1);
		// getHealth stays at 15, so every heal calls setHealth(16.0) again.
		verify(i).setHealth(16.0);
		beacon.setType(Material.AIR);
		ticks(80);
		// verify defaults to exactly one call, so once the beacon is gone, 80 more ticks bring no
		// second heal.
		verify(i).setHealth(16.0);
	}

	@Test
	void chestGivesAWeapon() {
		Player p = join("Alice");
		Block chest = block(new Location(world, 4, 64, 4));
		chest.setType(Material.CHEST);
		assertTrue(fire(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, null, chest, BlockFace.UP)).isCancelled());
		// Opening the chest is cancelled and the chest turns into air.
		assertEquals(Material.AIR, chest.getType());
		// With arrows counted per 16, the loot must add up to exactly 1.
		assertEquals(1, count(p, Material.STONE_SWORD) + count(p, Material.WOOD_SWORD) + count(p, Material.BOW) + count(p, Material.ARROW) / 16);
	}

	@Test
	void testerHoldsForFiveSecondsAndLightsForTraitors() throws Exception {
		cmd(op(join("Alice")), "set tester");
		Player i = join("Ida"), t = traitor("Tom");
		run("teams.Innocent", "add", i);
		// The tester is Alice's spot (0.5, 64, 0.5), with an iron block under it; the button and
		// the light are placed relative to that spot.
		block(new Location(world, 0, 63, 0)).setType(Material.IRON_BLOCK);
		Block button = block(new Location(world, 1, 64, 0));
		button.setType(Material.STONE_BUTTON);
		Block light = block(new Location(world, 0, 62, 2));
		for(Player p : List.of(i, t)) {
			assertEquals(Material.AIR, light.getType());
			fire(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, null, button, BlockFace.UP));
			// After the button is pressed, a move away is held back to x 0.5.
			assertEquals(0.5, fire(new PlayerMoveEvent(p, p.getLocation(), new Location(world, 9, 64, 9))).getTo().getX());
			ticks(100);
			// After 100 ticks (5 seconds) the player may walk off to x 9.
			assertEquals(9, fire(new PlayerMoveEvent(p, p.getLocation(), new Location(world, 9, 64, 9))).getTo().getX());
		}
		// The light was still AIR before the traitor's turn, so only the traitor's test lit it.
		assertEquals(Material.GLOWSTONE, light.getType());
	}
}
