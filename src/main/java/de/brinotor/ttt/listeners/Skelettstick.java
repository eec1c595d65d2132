/*
 * Adds a stick weapon that summons skeletons. Right-clicking into the air with an item whose name
 * contains "Skelett" fires an arrow tagged "sp" and uses up one item from that stack. On launch, a
 * tagged arrow starts a per-tick task that leaves a particle trail until the arrow lands. When it
 * lands, an explosion effect plays and a skeleton is spawned. Separately, any projectile that hits
 * with "sp" in its name also spawns a skeleton.
 */
package de.brinotor.ttt.listeners;

import de.brinotor.ttt.main.TTT;

import net.minecraft.server.v1_8_R3.EnumParticle;

import org.bukkit.Bukkit;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class Skelettstick implements Listener {
	
	@EventHandler
	public void onInteract(PlayerInteractEvent e){
		final Player p = e.getPlayer();
		
		if(e.getAction() == Action.RIGHT_CLICK_AIR){
			if(e.getItem() != null && e.getItem().hasItemMeta() && e.getItem().getItemMeta().hasDisplayName()
					&& e.getItem().getItemMeta().getDisplayName().contains("Skelett")){
				// arrows named "sp" spawn a skeleton where they land
				e.getPlayer().launchProjectile(Arrow.class).setCustomName("sp");
				
				// first() finds the first slot with an equal stack, and one item is taken from it.
				// A stack of 10 shots drops to 9, and the last one empties the slot.
				int slot = p.getInventory().first(e.getItem());
				if(slot >= 0) {
				    ItemStack item = p.getInventory().getItem(slot);
				    if(item.getAmount() > 1) item.setAmount(item.getAmount()-1);
				    else p.getInventory().setItem(slot, null);
				    }	
			}
		}
	}
	
	
	@EventHandler
	public void onShoot(ProjectileLaunchEvent e){
		// equalsIgnoreCase returns false for a null name, so arrows without a name are skipped
		// without an error.
		if("sp".equalsIgnoreCase(e.getEntity().getCustomName())){
			e.getEntity().setCustomNameVisible(false);
			
			new BukkitRunnable() {
				
				@Override
				public void run() {
					if(e.getEntity().isOnGround()){
						this.cancel();
						Creeperpfeile.playEffect(e.getEntity().getLocation(), EnumParticle.EXPLOSION_NORMAL, 20, 1);
						Bukkit.getWorld(e.getEntity().getWorld().getName()).spawnCreature(e.getEntity().getLocation(), EntityType.SKELETON);
					} else if(e.getEntity().getLocation().getBlockY() < 0){
						this.cancel();
					} else {
						Creeperpfeile.playEffect(e.getEntity().getLocation(), EnumParticle.SNOW_SHOVEL, 2, 0);
					}
					
				}
			}.runTaskTimer(TTT.instance, 2, 1);
		}
		
		
		
	}
	
	
	@EventHandler
	public void onHit(ProjectileHitEvent e){
		try {
			if(e.getEntity().getCustomName().contains("sp")){
				e.getEntity().getLocation().getWorld().spawnCreature(e.getEntity().getLocation(), EntityType.SKELETON);
			}
		} catch(Exception ignored){
			// projectiles without a custom name are ignored
		}
	}
}
