/*
 * Plugin entry point. onEnable sets the game state to LOBBY, turns off world autosave and
 * registers every listener. It then writes config defaults, binds the commands and registers the
 * BungeeCord channel. Next it opens MySQL with the configured values and creates the stats table.
 * Finally it resets the shared game state. onDisable only prints a licence message when
 * licenseInvalid is set.
 */
package de.brinotor.ttt.main;

import de.brinotor.ttt.chest.Chests;
import de.brinotor.ttt.cmd.Start_CMD;
import de.brinotor.ttt.cmd.build_CMD;
import de.brinotor.ttt.cmd.reload_CMD;
import de.brinotor.ttt.cmd.set_CMD;
import de.brinotor.ttt.cmd.shop_CMD;
import de.brinotor.ttt.cmd.stats_CMD;
import de.brinotor.ttt.game.Manager;
import de.brinotor.ttt.listeners.BlockHungerRain;
import de.brinotor.ttt.listeners.ChooseGUI;
import de.brinotor.ttt.listeners.Creeperpfeile;
import de.brinotor.ttt.listeners.Damage;
import de.brinotor.ttt.listeners.Heilstation;
import de.brinotor.ttt.listeners.InteractEvent;
import de.brinotor.ttt.listeners.JoinQuit;
import de.brinotor.ttt.listeners.Shop;
import de.brinotor.ttt.listeners.Skelettstick;
import de.brinotor.ttt.listeners.TesterListener;
import de.brinotor.ttt.mysql.MySQL;
import de.brinotor.ttt.teams.Detective;
import de.brinotor.ttt.teams.Innocent;
import de.brinotor.ttt.teams.Traitor;
import de.brinotor.ttt.utils.Coins;
import de.brinotor.ttt.utils.Var;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class TTT extends JavaPlugin{

    /**
     * Used in front of every chat message. It is also part of the shop window title that the Shop
     * listener matches on.
     */
    public static String prefix = "§9TTT§8» §7";
    /**
     * Needed by code that schedules tasks against the plugin, such as the arrow task in
     * Skelettstick.
     */
    public static TTT instance;
    public boolean licenseInvalid;
    public static MySQL mysql;
    
    public void onEnable(){
        // Set first, so everything created afterwards can already use the instance.
        instance = this;
        Manager.state = Manager.State.LOBBY;
        final PluginManager pm = Bukkit.getPluginManager();
        
        for(World w : Bukkit.getWorlds()){
            // With autosave off, changes to these worlds are not saved automatically.
            w.setAutoSave(false);
        }
       
        pm.registerEvents(new JoinQuit(), this);
        pm.registerEvents(new ChooseGUI(), this);
        pm.registerEvents(new Damage(), this);
        pm.registerEvents(new Shop(), this);
        pm.registerEvents(new BlockHungerRain(), this);
        pm.registerEvents(new Creeperpfeile(), this);
        pm.registerEvents(new Chests(), this);
        pm.registerEvents(new TesterListener(), this);
        pm.registerEvents(new InteractEvent(), this);
        pm.registerEvents(new Skelettstick(), this);
        pm.registerEvents(new Heilstation(), this);
       
        getConfig().options().header("ALL DATA OF TTT - Beta - Config Version 2.1.4-STABLE / MYSQL / PRIVATE");
        // With copyDefaults on, saveConfig writes the defaults added below into config.yml. Values
        // already present in the file are kept.
        getConfig().options().copyDefaults(true);
        
        getConfig().addDefault("TTT.Options.EnableKarmaScoreboard", true);
        getConfig().addDefault("TTT.Options.ServerName", "YOURSERVER.NET");
        getConfig().addDefault("TTT.Options.BungeeMode", true);
        getConfig().addDefault("TTT.Options.LobbyServer", "lobby");
        
        getConfig().addDefault("MySQL.Host", "localhost");
        getConfig().addDefault("MySQL.Database", "localhost");
        getConfig().addDefault("MySQL.Password", "localhost");
        getConfig().addDefault("MySQL.User", "localhost");

        // Must run after the addDefault calls so the defaults are stored before anything reads
        // them.
        saveConfig();
        
        getCommand("start").setExecutor(new Start_CMD());
        getCommand("set").setExecutor(new set_CMD());
        getCommand("shop").setExecutor(new shop_CMD());
        getCommand("build").setExecutor(new build_CMD());
        getCommand("reloadtickets").setExecutor(new reload_CMD());
        getCommand("stats").setExecutor(new stats_CMD());
        // The outgoing BungeeCord channel has to be registered before the plugin can send messages
        // to the proxy on it.
        getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
       
        // The connection is built from the config. On a first start, that means the placeholder
        // defaults above.
        mysql = new MySQL(getConfig().getString("MySQL.Host"), getConfig().getString("MySQL.Database"), getConfig().getString("MySQL.User"), getConfig().getString("MySQL.Password"));
       
        // IF NOT EXISTS leaves an existing stats table and its rows untouched on later starts.
        mysql.update("CREATE TABLE IF NOT EXISTS stats(UUID varchar(64), KILLS int, DEATHS int, KARMA int, TICKETS int);");

        // Clearing points, build players, teams and pvp means a reload starts from an empty lobby.
        Coins.points.clear();
        Var.build.clear();
        Var.pvp = false;
        Detective.clear();
        Traitor.clear();
        Innocent.clear();
       
        Bukkit.getConsoleSender().sendMessage(prefix + "§aTTT aktiviert!");
    }
    
    public void onDisable(){
        if(licenseInvalid){  
        	Bukkit.getConsoleSender().sendMessage(String.valueOf(prefix) + "LizenzSystem: §cLizenz ist nicht korrekt!");
        }
    }
}
