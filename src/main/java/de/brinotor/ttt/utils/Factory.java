/*
 * Static helpers that build named items and reset players: clearInventorywithEXP reuses
 * clearInventory, and giveLobbyItems builds its paper item through createItem.
 */
package de.brinotor.ttt.utils;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Factory {
	
	public static ItemStack createItem(Material material, int subId, int amount, String displayName, String lore) {
		// subId becomes the item's short data value, so numbers outside the short range wrap.
		ItemStack item = new ItemStack(material, amount, (short) subId);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(displayName);
		// A null lore leaves the lore unset; otherwise the string becomes a single lore line.
		if(lore != null) {
			meta.setLore(Arrays.asList(lore));
		}
		item.setItemMeta(meta);
		return item;
	}
	
	public static void clearInventory(Player p) {
		p.getInventory().clear();
		// Armor slots are reset here as a separate step.
		p.getInventory().setArmorContents(null);
	}
	
	public static void clearInventorywithEXP(Player p) {
		clearInventory(p);
		// Both the level and the progress bar toward the next level go to zero.
		p.setLevel(0);
		p.setExp(0);
	}
	
	public static void giveLobbyItems(Player p) {
		p.getInventory().addItem(createItem(Material.PAPER, 0, 1, "§bTickets einlösen", null));
	}
}
