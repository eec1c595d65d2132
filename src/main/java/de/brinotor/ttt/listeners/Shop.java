/*
 * Runs the shop window for the team-based game. When a window with the shop title opens, the first
 * two slots of the shared shop inventory are filled with offers for the opener's team. A click in
 * that window is always cancelled. If the clicked item's display name matches one of four offers
 * and the player has enough coins, the price is deducted and the item is handed out. Both handlers
 * find the window by the same title check.
 */
package de.brinotor.ttt.listeners;

import de.brinotor.ttt.cmd.shop_CMD;
import de.brinotor.ttt.main.TTT;
import de.brinotor.ttt.teams.Teams;
import de.brinotor.ttt.utils.Coins;
import de.brinotor.ttt.utils.Factory;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;

public class Shop implements Listener{
	
	/**
	 * Copied once, when the class loads. If shop_CMD.inv is assigned a new inventory later, this
	 * field keeps the old reference.
	 */
	static Inventory inv = shop_CMD.inv;

	@EventHandler
	public void onClick(InventoryClickEvent e){
		Player p = (Player) e.getWhoClicked();	
		
		// The title is compared case-insensitively with TTT.prefix plus "§bShop", so changing
		// TTT.prefix changes which window counts as the shop.
		if(e.getInventory().getName().equalsIgnoreCase(TTT.prefix+"§bShop")){
			// Cancelling keeps players from taking the displayed offers out of the window.
			e.setCancelled(true);
			// an empty slot, or a click outside the window
			if(e.getCurrentItem() == null || !e.getCurrentItem().hasItemMeta() || !e.getCurrentItem().getItemMeta().hasDisplayName()) {
				return;
			}
			if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§aCreeperpfeile §7(§4x5§7)")){
				// For example, a player with 4 coins is left with 2 after this purchase, while a
				// player with 1 coin only gets the refusal message.
				if(Coins.getPoints(p) >= 2){		
					Coins.points.put(p, Coins.getPoints(p) - 2);
					// Five monster eggs with data value 50 are given.
					p.getInventory().addItem(Factory.createItem(Material.MONSTER_EGG, 50, 5, "§aCreeperpfeil", null));
					p.sendMessage(TTT.prefix + "Du hast 5 §aCreeperpfeile §7gekauft.");
					p.sendMessage(TTT.prefix + "§c-2 Coins");
				} else {
					p.sendMessage(TTT.prefix + "Du hast nicht genug Punkte!");
				}
				
			} else if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§bDetektivschwert")){
				if(Coins.getPoints(p) >= 3){
					Coins.points.put(p, Coins.getPoints(p) - 3);
					p.getInventory().addItem(Factory.createItem(Material.DIAMOND_SWORD, 0, 1, "§bDetektivschwert", null));
					p.sendMessage(TTT.prefix + "Du hast das §bDetektivenschwert §7gekauft.");
					p.sendMessage(TTT.prefix + "§c-3 Coins");
				} else {
					p.sendMessage(TTT.prefix + "Du hast nicht genug Punkte!");
				}
				
			} else if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§7Skelettstick §7(§410 Schuss§7)")){
				if(Coins.getPoints(p) >= 3){
					Coins.points.put(p, Coins.getPoints(p) - 3);
					p.getInventory().addItem(Factory.createItem(Material.STICK, 0, 10, "§7Skelettstick §7(§410 Schuss§7)", null));
					p.sendMessage(TTT.prefix + "Du hast den §7Skelettstick §7gekauft.");
					p.sendMessage(TTT.prefix + "§c-3 Coins");
				} else {
					p.sendMessage(TTT.prefix + "Du hast nicht genug Punkte!");
				}
			} else if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§aHeilstation")){
				if(Coins.getPoints(p) >= 3){
					Coins.points.put(p, Coins.getPoints(p) - 3);
					p.getInventory().addItem(Factory.createItem(Material.BEACON, 0, 1, "§aHeilstation", null));
					p.sendMessage(TTT.prefix + "Du hast die §aHeilstation §7gekauft.");
					p.sendMessage(TTT.prefix + "§c-3 Coins");
				}else {
					p.sendMessage(TTT.prefix + "Du hast nicht genung Punkte!");
				}
			}
			// Reached for any named item, so the window closes and the sound plays even when the
			// purchase was refused or the name matched no offer.
			e.getWhoClicked().closeInventory();
			p.playSound(p.getLocation(), Sound.LEVEL_UP, 3, 3);
		} else {
			e.setCancelled(false);
		}
	}
	
	
	
	@EventHandler
	public void onInteract(InventoryOpenEvent e){
		Player p = (Player) e.getPlayer();
		
		if(e.getInventory().getName().equalsIgnoreCase(TTT.prefix+"§bShop")){
			// Traitors are offered the arrows and the stick, and detectives the sword and the
			// beacon. Any other team gets no slots set. The price in each lore matches what
			// onClick deducts.
			if(Teams.getTeam(p) == "§cTraitor"){	
				inv.setItem(0, Factory.createItem(Material.MONSTER_EGG, 50, 1, "§aCreeperpfeile §7(§4x5§7)", "§c2 Punkte"));
				inv.setItem(1, Factory.createItem(Material.STICK, 0, 10, "§7Skelettstick §7(§410 Schuss§7)", "§c3 Punkte"));
			} else if(Teams.getTeam(p) == "§9Detective"){
				inv.setItem(0, Factory.createItem(Material.DIAMOND_SWORD, 0, 1, "§bDetektivschwert", "§c3 Punkte"));
				inv.setItem(1, Factory.createItem(Material.BEACON, 0, 1, "§aHeilstation", "§c3 Punkte"));
			} 
		} 
	}
}
