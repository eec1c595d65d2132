/*
 * Loads the built plug-in jar into a real Bukkit plugin manager, command map and scheduler, behind
 * a Byte Buddy Server whose abstract methods are answered by answer(). The world, players and
 * blocks are mocks. load() builds the static state once, and every subclass shares it. reset()
 * re-enables the plug-in and empties the per-test lists before each test. Tests drive the plug-in
 * by firing events, dispatching commands and advancing ticks. They then read the mocks' recorded
 * calls through args, last and said, read the stats table over their own JDBC connection, and
 * reach plug-in statics by reflection through run().
 */
package de.brinotor.ttt;

import static org.mockito.AdditionalAnswers.delegatesTo;
import static net.bytebuddy.matcher.ElementMatchers.isAbstract;
import static net.bytebuddy.matcher.ElementMatchers.named;
import static net.bytebuddy.matcher.ElementMatchers.returns;
import static org.mockito.Mockito.*;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.sql.*;
import java.util.*;
import java.util.logging.*;

import net.bytebuddy.ByteBuddy;
import net.bytebuddy.implementation.InvocationHandlerAdapter;
import net.bytebuddy.implementation.StubMethod;
import net.minecraft.server.v1_8_R3.DispenserRegistry;
import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.command.*;
import org.bukkit.craftbukkit.v1_8_R3.inventory.*;
import org.bukkit.craftbukkit.v1_8_R3.scheduler.CraftScheduler;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.inventory.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.plugin.messaging.StandardMessenger;
import org.bukkit.scoreboard.*;
import org.junit.jupiter.api.*;

/** Runs target/TTT.jar as Spigot does: Bukkit's plugin manager, command map and scheduler, the local MariaDB. */
abstract class Harness {
	/**
	 * Chat prefix the plug-in puts before its messages; expected texts are built as P + text.
	 */
	static final String P = "§9TTT§8» §7";
	static final World world = mock(World.class);
	static final Server.Spigot spigot = mock(Server.Spigot.class);
	static final ConsoleCommandSender console = mock(ConsoleCommandSender.class);
	/**
	 * Backs both getOnlinePlayers forms and getPlayer; join and quit keep it in step with the
	 * events they fire.
	 */
	static final List<Player> online = new ArrayList<>();
	static final List<String> broadcasts = new ArrayList<>();
	/**
	 * Keyed by integer block coordinates, so locations such as (0.5, 64, 0.5) and (0.9, 64, 0.1)
	 * share one block mock and a type set by a test is what the plug-in later reads.
	 */
	static final Map<List<Integer>, Block> blocks = new HashMap<>();
	static final CraftScheduler scheduler = new CraftScheduler();
	static final StandardMessenger messenger = new StandardMessenger();
	static final ScoreboardManager scoreboards = mock(ScoreboardManager.class);
	static final Logger log = Logger.getLogger("Server");
	// Damageable declares getHealth() twice (int and double) and Mockito implements only one: the double one gets a body to mock
	static final Class<? extends Player> PLAYER = new ByteBuddy().subclass(Player.class).method(named("getHealth").and(returns(double.class)))
		.intercept(StubMethod.INSTANCE).make().load(Harness.class.getClassLoader()).getLoaded();
	static Server server;
	static SimpleCommandMap commands;
	static SimplePluginManager pm;
	static Plugin plugin;
	static Connection db;
	static File folder;
	/**
	 * Never reset, so the scheduler's clock keeps rising across tests, and each heartbeat gets a
	 * larger tick than the one before.
	 */
	static int tick;

	@BeforeAll
	static void load() throws Exception {
		// Each subclass runs this @BeforeAll, but Bukkit.setServer accepts a server only once per
		// JVM, so the second call returns and reuses the first setup.
		if(plugin != null) return;
		DispenserRegistry.c();
		// Server declares getOnlinePlayers() twice (Player[] and Collection): Byte Buddy implements both
		server = (Server) new ByteBuddy().subclass(Object.class).implement(Server.class).method(isAbstract())
			.intercept(InvocationHandlerAdapter.of((proxy, m, a) -> answer(m, a)))
			.method(returns(Collection.class)).intercept(InvocationHandlerAdapter.of((proxy, m, a) -> new ArrayList<>(online))).make()
			.load(Harness.class.getClassLoader()).getLoaded().getConstructor().newInstance();
		// Static Bukkit calls made by the plug-in now reach the proxy and so answer().
		Bukkit.setServer(server);
		// an exception that Bukkit only logs (in a listener, a task or onEnable) fails the test
		log.addHandler(new Handler() {
			public void publish(LogRecord r) {
				// Throwing here sends the AssertionError back through the logging call into the
				// Bukkit method that was running, for example enablePlugin.
				if(r.getThrown() != null) throw new AssertionError(r.getMessage(), r.getThrown());
			}
			public void flush() {}
			public void close() {}
		});
		commands = new SimpleCommandMap(server);
		pm = new SimplePluginManager(server, commands);
		// Without a registered loader, loadPlugin cannot load a .jar.
		pm.registerInterface(JavaPluginLoader.class);
		when(world.getName()).thenReturn("world");
		// The world and the tests hand out the same block mocks, so a block that a test prepares
		// is the one the plug-in sees.
		when(world.getBlockAt(any(Location.class))).thenAnswer(i -> block(i.getArgument(0)));
		// Each new scoreboard is its own deep-stub mock, so a player's objective and score calls
		// can be verified through p.getScoreboard().
		when(scoreboards.getNewScoreboard()).thenAnswer(i -> mock(Scoreboard.class, RETURNS_DEEP_STUBS));
		folder = Files.createTempDirectory("ttt").toFile();
		File data = new File(folder, "TTT");
		data.mkdirs();
		// The config is written before loading, so onEnable finds the test database credentials in
		// the data folder named after the plug-in.
		Files.writeString(new File(data, "config.yml").toPath(), "MySQL:\n  Host: localhost\n  Database: ttttest\n  User: ttttest\n  Password: ttttest\n");
		File jar = new File(folder, "TTT.jar");
		// The copy sits in the temp folder, so the plug-in's data folder resolves to folder/TTT
		// and holds the config written above.
		Files.copy(new File("target/TTT.jar").toPath(), jar.toPath());
		plugin = pm.loadPlugin(jar);
		// Registers the plug-in's declared commands under the "ttt" fallback prefix, so dispatch
		// can find them by plain name.
		commands.registerAll("ttt", PluginCommandYamlParser.parse(plugin));
		pm.enablePlugin(plugin);
		// Uses the same credentials as the config; tests read and clear stats through it,
		// independently of the plug-in's connection.
		db = DriverManager.getConnection("jdbc:mysql://localhost:3306/ttttest", "ttttest", "ttttest");
	}

	/**
	 * Dispatches on method name only, whatever the overload. For example, getPlayer("alice") finds
	 * the online "Alice" because the match ignores case. Names not listed fall through to a
	 * default chosen by return type.
	 */
	static Object answer(Method m, Object[] a) {
		switch(m.getName()) {
		case "getPluginManager": return pm;
		case "getScheduler": return scheduler;
		case "getServicesManager": return new SimpleServicesManager();
		case "getMessenger": return messenger;
		case "getLogger": return log;
		// Only the array form arrives here; the Collection form is intercepted separately and
		// returns a copy of online.
		case "getOnlinePlayers": return online.toArray(new Player[0]);
		case "getPlayer": return online.stream().filter(p -> p.getName().equalsIgnoreCase((String) a[0])).findFirst().orElse(null);
		case "getWorlds": return List.of(world);
		case "getWorld": return world;
		case "getConsoleSender": return console;
		case "getScoreboardManager": return scoreboards;
		case "getPluginCommand": return commands.getCommand((String) a[0]);
		case "spigot": return spigot;
		case "getItemFactory": return CraftItemFactory.instance();
		// A real CraftBukkit inventory built from holder, size and title, so items the plug-in
		// puts in can be read back by tests.
		case "createInventory": return new CraftInventoryCustom((InventoryHolder) a[0], (int) a[1], (String) a[2]);
		case "isPrimaryThread": return true;
		case "broadcastMessage":
			broadcasts.add((String) a[0]);
			online.forEach(p -> p.sendMessage((String) a[0]));
			// Each broadcast is recorded and also delivered to every online player, so said(p)
			// includes it.
			return online.size();
		}
		// Unhandled calls return false, 0, the string "test" or null, according to the return
		// type.
		return m.getReturnType() == boolean.class ? false : m.getReturnType() == int.class ? 0 : m.getReturnType() == String.class ? "test" : null;
	}

	/** Each test starts a fresh round: the plug-in is enabled anew, as /reloadtickets does. */
	@BeforeEach
	void reset() throws Exception {
		// Disabling and enabling runs onEnable again against the same in-memory config.
		pm.disablePlugin(plugin);
		pm.enablePlugin(plugin);
		run("cd.Lobby", "set", 0);
		// Rows are deleted but the table is kept, so a join in the next test counts as a first
		// registration again.
		db.createStatement().executeUpdate("DELETE FROM stats");
		blocks.clear();
		online.clear();
		((List<?>) run("game.Manager", "getInGamePlayers")).clear();
		broadcasts.clear();
		clearInvocations(spigot, console, world);
	}


	/**
	 * Mutable state sits in one-element arrays captured by the answers: teleport changes what
	 * getLocation returns, and setScoreboard changes what getScoreboard returns. getLocation hands
	 * out clones, so callers cannot move the player by editing the result.
	 */
	static Player player(String name) {
		Player p = mock(PLAYER);
		Location[] at = {new Location(world, 0.5, 64, 0.5)};
		// The mock forwards calls to a 36-slot custom inventory, so items are really stored.
		// setArmorContents is silenced because that inventory is not a player inventory and has no
		// such method to forward to.
		PlayerInventory inv = mock(PlayerInventory.class, delegatesTo(new CraftInventoryCustom(null, 36)));
		doNothing().when(inv).setArmorContents(any());
		Scoreboard[] board = {null};
		when(p.getName()).thenReturn(name);
		when(p.isOnline()).thenReturn(true);
		// The UUID is derived from the name, so rejoining with the same name maps to the same
		// stats row.
		when(p.getUniqueId()).thenReturn(UUID.nameUUIDFromBytes(name.getBytes()));
		when(p.getWorld()).thenReturn(world);
		when(p.getInventory()).thenReturn(inv);
		when(p.getLocation()).thenAnswer(i -> at[0].clone());
		when(p.teleport(any(Location.class))).thenAnswer(i -> (at[0] = i.getArgument(0)) != null);
		when(p.getScoreboard()).thenAnswer(i -> board[0]);
		doAnswer(i -> board[0] = i.getArgument(0)).when(p).setScoreboard(any());
		// Opening fires InventoryOpenEvent, so the plug-in's listeners run, and the inventory
		// stays recorded for click() and last().
		when(p.openInventory(any(Inventory.class))).thenAnswer(i -> fire(new InventoryOpenEvent(view(p, i.getArgument(0)))).getView());
		doAnswer(i -> {
			// Bukkit's own check rejects a message on a channel the plug-in never registered for
			// outgoing use, which fails the test.
			StandardMessenger.validatePluginMessage(messenger, i.getArgument(0), i.getArgument(1), i.getArgument(2));
			return null;
		}).when(p).sendPluginMessage(any(), any(), any());
		return p;
	}

	static Player op(Player p) {
		// Grants every permission.
		when(p.hasPermission(anyString())).thenReturn(true);
		return p;
	}

	static Arrow arrow() {
		Arrow a = mock(Arrow.class);
		String[] name = {null};
		// The name is stored, so the plug-in can tag an arrow and read the tag back.
		doAnswer(i -> name[0] = i.getArgument(0)).when(a).setCustomName(any());
		when(a.getCustomName()).thenAnswer(i -> name[0]);
		when(a.isOnGround()).thenReturn(true);
		when(a.getWorld()).thenReturn(world);
		when(a.getLocation()).thenReturn(new Location(world, 3, 64, 3));
		return a;
	}

	static Player join(String name) {
		Player p = player(name);
		// The player is added before the event fires, so listeners already see the player online.
		online.add(p);
		fire(new PlayerJoinEvent(p, "join"));
		return p;
	}

	static PlayerQuitEvent quit(Player p) {
		// The player is removed before the event fires, so listeners no longer count the player as
		// online.
		online.remove(p);
		return fire(new PlayerQuitEvent(p, "quit"));
	}

	static <T extends Event> T fire(T e) {
		pm.callEvent(e);
		return e;
	}

	static void cmd(CommandSender sender, String line) {
		commands.dispatch(sender, line);
	}

	static void ticks(int n) {
		// One heartbeat per tick with the next tick number; at 20 ticks a second, ticks(20) runs
		// one second of scheduled work.
		for(int i = 0; i < n; i++) scheduler.mainThreadHeartbeat(++tick);
	}

	static InventoryView view(Player p, Inventory top) {
		// Concrete InventoryView methods run for real against the stubbed top and bottom
		// inventories.
		InventoryView v = mock(InventoryView.class, CALLS_REAL_METHODS);
		doReturn(top).when(v).getTopInventory();
		doReturn(p.getInventory()).when(v).getBottomInventory();
		doReturn(p).when(v).getPlayer();
		return v;
	}

	/** Clicks a slot of the window that the player has open. */
	static void click(Player p, int slot) {
		// Left-clicks a container slot of the inventory most recently passed to openInventory.
		fire(new InventoryClickEvent(view(p, (Inventory) last(p, "openInventory")), InventoryType.SlotType.CONTAINER, slot, ClickType.LEFT, InventoryAction.PICKUP_ALL));
	}

	/** The first arguments of the calls of a method on a mock, in order. */
	static List<Object> args(Object mock, String method) {
		// Invocations come in call order and include calls to stubbed methods; only the first
		// argument of each is kept.
		return mockingDetails(mock).getInvocations().stream().filter(i -> i.getMethod().getName().equals(method)).map(i -> i.getArgument(0)).toList();
	}

	static Object last(Object mock, String method) {
		List<Object> all = args(mock, method);
		// Null when the method was never called.
		return all.isEmpty() ? null : all.get(all.size() - 1);
	}

	static List<Object> said(Object sender) {
		return args(sender, "sendMessage");
	}

	static Block block(Location l) {
		// A new block mock starts as AIR and remembers every setType, so its type can change
		// during a test.
		return blocks.computeIfAbsent(List.of(l.getBlockX(), l.getBlockY(), l.getBlockZ()), k -> {
			Block b = mock(Block.class);
			Material[] type = {Material.AIR};
			when(b.getType()).thenAnswer(i -> type[0]);
			doAnswer(i -> type[0] = i.getArgument(0)).when(b).setType(any());
			when(b.getWorld()).thenReturn(world);
			when(b.getLocation()).thenReturn(new Location(world, k.get(0), k.get(1), k.get(2)));
			return b;
		});
	}

	static String name(ItemStack item) {
		return item.getItemMeta().getDisplayName();
	}

	static int count(Player p, Material type) {
		// Sums stack amounts over empty-safe contents; for example, stacks of 3 and 2 eggs count
		// as 5.
		return Arrays.stream(p.getInventory().getContents()).filter(i -> i != null && i.getType() == type).mapToInt(ItemStack::getAmount).sum();
	}

	static int stat(Player p, String column) throws SQLException {
		ResultSet rs = db.createStatement().executeQuery("SELECT " + column + " FROM stats WHERE UUID='" + p.getUniqueId() + "'");
		// -1 means there is no row, because the player was never registered.
		return rs.next() ? rs.getInt(1) : -1;
	}

	/** Calls a static method of the plug-in, e.g. to put a player into a team. */
	static Object run(String cls, String method, Object... args) throws Exception {
		// The plug-in's classes come from its own class loader, so the lookup goes through it. The
		// first public method with a matching name and argument count is invoked as a static
		// method, with a null target.
		for(Method m : Class.forName("de.brinotor.ttt." + cls, true, plugin.getClass().getClassLoader()).getMethods()) {
			if(m.getName().equals(method) && m.getParameterCount() == args.length) return m.invoke(null, args);
		}
		throw new NoSuchMethodException(method);
	}

	static void state(String s) throws Exception {
		// Resolves the nested enum Manager$State in the plug-in's loader and passes the constant
		// with the given name, such as "INGAME".
		run("game.Manager", "setState", Enum.valueOf((Class) Class.forName("de.brinotor.ttt.game.Manager$State", true, plugin.getClass().getClassLoader()), s));
	}
}
