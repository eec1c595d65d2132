/*
 * Keeps every player in Tester.tester at the stored "Tester" location by redirecting each of their
 * moves there.
 */
package de.brinotor.ttt.listeners;

import de.brinotor.ttt.test.Tester;
import de.brinotor.ttt.utils.Locations;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class TesterListener implements Listener{
	
	@EventHandler
	public void onMove(final PlayerMoveEvent e){
		if(Tester.tester.contains(e.getPlayer())){
			e.setTo(Locations.getLocation("Tester"));
		} else {
			e.setCancelled(false);
		}
	}
	
}
