/*
 * Stores named positions in the plugin config under Location.<name> as X, Y, Z, Yaw, Pitch and
 * World, and builds them again when asked. Each method reads TTT.instance.getConfig() again before
 * use so it works on the current config object.
 */
package de.brinotor.ttt.utils;

import de.brinotor.ttt.main.TTT;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;

public class Locations {
	
private static FileConfiguration cfg = TTT.instance.getConfig();
	
	public static void setLocation(String name, Location loc) {
		cfg = TTT.instance.getConfig();
		double x = loc.getX();
		double y = loc.getY();
		double z = loc.getZ();
		double yaw = loc.getYaw();
		double pitch = loc.getPitch();
		String world = loc.getWorld().getName();
		
		cfg.set("Location." + name + ".X", x);
		cfg.set("Location." + name + ".Y", y);
		cfg.set("Location." + name + ".Z", z);
		cfg.set("Location." + name + ".Yaw", yaw);
		cfg.set("Location." + name + ".Pitch", pitch);
		cfg.set("Location." + name + ".World", world);
		
		// Saves at once, so the position is kept on disk after each set.
		TTT.instance.saveConfig();
	}

	public static Location getLocation(String name) {
		cfg = TTT.instance.getConfig();
		double x = cfg.getDouble("Location." + name + ".X");
		double y = cfg.getDouble("Location." + name + ".Y");
		double z = cfg.getDouble("Location." + name + ".Z");
		double yaw = cfg.getDouble("Location." + name + ".Yaw");
		double pitch = cfg.getDouble("Location." + name + ".Pitch");
		String world = cfg.getString("Location." + name + ".World");
		
		// If the name is missing, getDouble returns 0 for every coordinate. Yaw and pitch are
		// stored as doubles and turned back into floats below.
		Location loc = new Location(Bukkit.getWorld(world), x, y, z);
		loc.setYaw((float) yaw);
		loc.setPitch((float) pitch);
		
		return loc;
	}
	
	public static boolean exists(String name) {
		cfg = TTT.instance.getConfig();
		// Only the X key is checked, so a name counts as existing as soon as its X value is
		// present.
		if(cfg.get("Location." + name + ".X") != null) {
			return true;
		}
		else {
			return false;
		}
	}
	
}
