/*
 * Turns arrows into creeper arrows. When a player shoots a bow while carrying a spawn egg named
 * "Creeperpfeil", the arrow gets the hidden custom name "cp" and one egg is used up. onLaunch
 * follows each tagged arrow with a task that runs every tick. The task draws particles while the
 * arrow flies, and when it lands it shows an explosion puff and spawns a creeper there.
 */
package de.brinotor.ttt.listeners;

import de.brinotor.ttt.main.TTT;
import de.brinotor.ttt.utils.Factory;

import net.minecraft.server.v1_8_R3.EnumParticle;
import net.minecraft.server.v1_8_R3.PacketPlayOutWorldParticles;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class Creeperpfeile implements Listener {
	
	@EventHandler
	public void onShoot(EntityShootBowEvent e) {
		if(!(e.getEntity() instanceof Player)) {
			return;
		}
		Player p = (Player)e.getEntity();
		if(p.getInventory().containsAtLeast(Factory.createItem(Material.MONSTER_EGG, 50, 1, "§aCreeperpfeil", null), 1)) {
			// "cp" marks the arrow as a creeper arrow for onLaunch
			e.getProjectile().setCustomName("cp");
			// Takes one egg from the first slot that holds any spawn egg; a stack of one is
			// cleared rather than set to zero.
			int slot = p.getInventory().first(Material.MONSTER_EGG);
			if (slot >= 0) {
				ItemStack item = p.getInventory().getItem(slot);
				if (item.getAmount() > 1) {
				    item.setAmount(item.getAmount() - 1);
				} else {
					p.getInventory().setItem(slot, null);
				}
			}
			e.getProjectile().setCustomNameVisible(false);
		} 
	}
	
	@EventHandler
	public void onLaunch(final ProjectileLaunchEvent e) {
		if(e.getEntity() instanceof Arrow) {
			if("cp".equalsIgnoreCase(e.getEntity().getCustomName())) {
				new BukkitRunnable() {
					
					@Override
					public void run() {
						if(e.getEntity().isOnGround()) {
							this.cancel();
							playEffect(e.getEntity().getLocation(), EnumParticle.EXPLOSION_NORMAL, 20, 1);
							Bukkit.getWorld(e.getEntity().getWorld().getName()).spawnCreature(e.getEntity().getLocation(), EntityType.CREEPER);
						} else if(e.getEntity().isDead() || e.getEntity().getLocation().getBlockY() < 0) {
							// an arrow that hits an entity is removed before it lands
							this.cancel();
						}
						else {
							playEffect(e.getEntity().getLocation(), EnumParticle.VILLAGER_HAPPY, 2, 0);
						}
					}
				}.runTaskTimer(TTT.instance, 2, 1);
			}
		}
	}
	
	public static void playEffect(Location loc, EnumParticle effect, int amount, int radius)
	{
	    // Builds one particle packet and sends it to every online player. The radius is used as
	    // the x, y and z spread, so a radius of 0 keeps the particles on the point.
	    PacketPlayOutWorldParticles packet = new PacketPlayOutWorldParticles(effect, true,
	    	(float)loc.getX(), (float)loc.getY(), (float)loc.getZ(), radius, radius, radius,
	    	0.0F, amount, null);
	    for (Player all : Bukkit.getOnlinePlayers())
	    	((CraftPlayer)all).getHandle().playerConnection.sendPacket(packet);
	}
}
