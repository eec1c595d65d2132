/*
 * Makes a placed beacon into a healing station. Placing one starts a repeating task for each
 * player within 5 blocks at that moment, adding health every 40 ticks. Each task stops once the
 * beacon block is gone or its player is offline. Interactions with beacons are cancelled, and all
 * exceptions are caught and ignored.
 */
package de.brinotor.ttt.listeners;

import de.brinotor.ttt.main.TTT;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class Heilstation implements Listener {
	
	@EventHandler
	public void onPlace(BlockPlaceEvent e) {
		try {
			if(e.getBlockPlaced().getType() == Material.BEACON) {
				e.getBlock().getLocation().getWorld().playEffect(e.getBlock().getLocation(), Effect.ENDER_SIGNAL, 10);
				e.getPlayer().playSound(e.getPlayer().getLocation(), Sound.LEVEL_UP, 3, 3);
				e.getPlayer().sendMessage(TTT.prefix + "Du hast eine §aHeilstation §7gesetzt.");
				healPlayers(e.getBlock().getLocation(), e.getPlayer());
			}
		} catch(Exception e1) {
			
		}
	}
	
	public void healPlayers(Location loc, Player p) {
		try {
			// The nearby players are read only once, when the beacon is placed; players who come
			// close later are not healed.
			for(Entity e : loc.getBlock().getWorld().getNearbyEntities(loc, 5, 5, 5)) {
				if(e instanceof Player) {
					new BukkitRunnable() {
						
						@Override
						public void run() {
							// Health of 19 or less rises by 1, and health above 19 is set to 20,
							// so 19.5 becomes 20 rather than 20.5.
							try{
							// the healing ends with the beacon or when the player leaves
							if(loc.getBlock().getType() != Material.BEACON || !((Player)e).isOnline()) {
								cancel();
							} else if(((Player)e).getHealth() <= 19) {
								((Player)e).setHealth(((Player)e).getHealth() + 1);
							} else {
								((Player)e).setHealth(20);
							}
							} catch(Exception e2) {
								
							}
						}
					}.runTaskTimer(TTT.instance, 0, 40);
					((Player)e).sendMessage(TTT.prefix + "Du wirst geheilt, da eine §aHeilstation §7in der Nähe ist!");
				}
			}
		} catch(Exception e1) {
			
		}
	}
	
	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		try {
			if(e.getClickedBlock().getType() == Material.BEACON) {
					e.setCancelled(true);
			}
		} catch(Exception e1) {
			
		}
	}
}
