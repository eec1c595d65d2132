/*
 * When a player who is in the Tester clicks a stone button, starts the test for that player. A
 * click on air gives a null block, and the resulting exception is ignored.
 */
package de.brinotor.ttt.listeners;

import de.brinotor.ttt.test.Tester;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;

public class InteractEvent implements Listener {
	
	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		try{
		if(Tester.isInTester(e.getPlayer())) {
			if(e.getClickedBlock().getType() == Material.STONE_BUTTON) {
				Tester.testPlayer(e.getPlayer());
			}
		}
		}catch(Exception e1) {
			
		}
	}
}
