/*
 * Blocks building, hunger and rain: block breaking and placing are cancelled for players absent
 * from the shared Var.build collection (beacon placement excepted), every food level change is
 * cancelled, and weather turning to rain is stopped.
 */
package de.brinotor.ttt.listeners;

import de.brinotor.ttt.utils.Var;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.weather.WeatherChangeEvent;

public class BlockHungerRain implements Listener {
	
	@EventHandler
	public void onBreak(BlockBreakEvent e) {
		// Only players listed in Var.build may break blocks.
		if(!Var.build.contains(e.getPlayer())) {
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onPlace(BlockPlaceEvent e) {
		// the Heilstation is a beacon
		if(!Var.build.contains(e.getPlayer()) && e.getBlockPlaced().getType() != Material.BEACON) {
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onHunger(FoodLevelChangeEvent e) {
		// Cancelling unconditionally keeps the food bar fixed, whether hunger or eating triggered
		// it.
		e.setCancelled(true);
	}
	
	@EventHandler
	public void onRain(WeatherChangeEvent e) {
		// True means rain is starting, so only that transition is blocked; clearing weather
		// proceeds.
		if(e.toWeatherState()) {
			e.setCancelled(true);
		}
	}
}
