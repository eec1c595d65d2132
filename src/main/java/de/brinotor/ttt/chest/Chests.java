/*
 * Makes each chest a one-time loot drop. Any interaction with a chest block cancels the normal
 * handling, replaces the chest with air, gives the player one random item and plays an anvil
 * sound.
 */
package de.brinotor.ttt.chest;

import java.util.Random;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class Chests implements Listener {
	
	@EventHandler
	public void onChest(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		// The null check is needed because interactions with air have no clicked block.
		if(e.getClickedBlock() != null && e.getClickedBlock().getType() == Material.CHEST) {
			e.setCancelled(true);
			e.getClickedBlock().setType(Material.AIR);
			// nextInt(4) returns 0 to 3, so each of the first four cases has a one-in-four chance.
			// For example, 3 gives a stack of 16 arrows.
			int rdm = new Random().nextInt(4);
			switch(rdm){
			case 0:
				p.getInventory().addItem(new ItemStack(Material.STONE_SWORD));
				break;
			case 1:
				p.getInventory().addItem(new ItemStack(Material.WOOD_SWORD));
				break;
			case 2:
				p.getInventory().addItem(new ItemStack(Material.BOW));
				break;
			case 3:
				p.getInventory().addItem(new ItemStack(Material.ARROW, 16));
				break;
			case 4:
				p.getInventory().addItem(new ItemStack(Material.WOOD_SWORD));
				break;
			}
			p.playSound(p.getLocation(), Sound.ANVIL_USE, 3.0F, 3.0F);
		}
	}
}
