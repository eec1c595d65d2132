/*
 * Lets a player spend one ticket to choose Traitor or Detective. Right-clicking the item named
 * "Tickets einlösen" opens a nine-slot menu whose title contains the player's ticket count.
 * onClick recognises that menu only by building the same title again, so the count must not change
 * while the menu is open. A click on either clay block takes the player out of both team lists,
 * adds them to the chosen one and removes one ticket.
 */
package de.brinotor.ttt.listeners;

import de.brinotor.ttt.main.TTT;
import de.brinotor.ttt.teams.Detective;
import de.brinotor.ttt.teams.Traitor;
import de.brinotor.ttt.utils.Factory;
import de.brinotor.ttt.utils.Tickets;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;

public class ChooseGUI implements Listener {
	
	/**
	 * Overwritten each time a menu is opened, so it holds only the most recent one; onClick does
	 * not read it.
	 */
	public Inventory inv = null;
	
	@EventHandler
	public void onClick(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		if(e.getClickedInventory() != null && e.getClickedInventory().getName().equalsIgnoreCase(TTT.prefix + "§aTickets§8: §a" + Tickets.getIntTickets(p))) {
			// an empty slot
			if(e.getCurrentItem() == null || !e.getCurrentItem().hasItemMeta() || !e.getCurrentItem().getItemMeta().hasDisplayName()) {
				return;
			}
			if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§cTraitor")) {
				if(Tickets.hasTickets(p)) {
					p.sendMessage(TTT.prefix + "Ticket eingelöst! :)");
					p.sendMessage(TTT.prefix + "Du wirst §cTraitor §7sein!");
					// one team only, and only once
					Detective.remove(p);
					Traitor.remove(p);
					Traitor.add(p);
					Tickets.removeTicket(p, 1);
				} else {
					p.sendMessage(TTT.prefix + "Du hast nicht genung Tickets!");
				}
				p.playSound(p.getLocation(), Sound.NOTE_PLING, 3, 3);
			} else if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§9Detective")) {
				if(Tickets.hasTickets(p)) {
					// The result is the same as the Traitor branch: the player ends up in the
					// detective list only, whatever list they were in before.
					Detective.remove(p);
					if(Traitor.getTraitors().contains(p)) {
						Traitor.remove(p);
						Detective.add(p);
					} else {
					Detective.add(p);
					}
					Tickets.removeTicket(p, 1);
					p.sendMessage(TTT.prefix + "Ticket eingelöst! :)");
					p.sendMessage(TTT.prefix + "Du wirst §9Detective §7sein!");
				} else {
					p.sendMessage(TTT.prefix + "Du hast nicht genung Tickets!");
				}
				p.playSound(p.getLocation(), Sound.NOTE_PLING, 3, 3);
			}
			// Reached for any click on a named item in the menu, whether or not a ticket was
			// spent.
			e.getWhoClicked().closeInventory();
		}
	}
	
	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		// A missing item, item meta or display name throws NullPointerException, which is caught
		// and ignored, so ordinary right-clicks do nothing.
		try{
		if(e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			if(e.getItem().getItemMeta().getDisplayName().equalsIgnoreCase("§bTickets einlösen")) {
				inv = Bukkit.createInventory(null, 9, TTT.prefix + "§aTickets§8: §a" + Tickets.getIntTickets(e.getPlayer()));
				inv.setItem(1, Factory.createItem(Material.STAINED_CLAY, 14, 1, "§cTraitor", "§7Wähle §cTraitor §7als dein Team"));
				inv.setItem(7, Factory.createItem(Material.STAINED_CLAY, 3, 1, "§9Detective", "§7Wähle §9Detective §7als dein Team"));
				e.getPlayer().openInventory(inv);
			}
		}
		} catch(NullPointerException e1) {
			
		}
	}
}
