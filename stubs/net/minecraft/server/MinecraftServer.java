/**
 * Stand-in for Minecraft 1.12.2's integrated server: the overworld and dimensions -1 and 1 (in DIM-1 and
 * DIM1) of one world folder, one player, and a tick every 50 ms on its own thread.
 */
package net.minecraft.server;

import java.io.File;

import net.minecraft.server.management.PlayerList;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class MinecraftServer implements Runnable {

	public WorldServer[] worlds;
	private final String folderName;
	private final PlayerList playerList = new PlayerList();
	private final Thread thread = new Thread(this, "Server thread");
	private volatile boolean running = true;

	public MinecraftServer(String folderName, File worldDir){
		this.folderName = folderName;
		worlds = new WorldServer[]{new WorldServer(worldDir, 0), new WorldServer(new File(worldDir, "DIM-1"), -1),
				new WorldServer(new File(worldDir, "DIM1"), 1)};
	}

	/**
	 * Posts WorldEvent.Load for each world, logs the player in and starts ticking.
	 */
	public void startServerThread(){
		for(WorldServer world : worlds){
			MinecraftForge.EVENT_BUS.post(new WorldEvent.Load(world));
		}
		playerList.getPlayers().add("Player");
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent());
		thread.start();
	}

	@Override
	public void run(){
		while(running){
			MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
			try {
				Thread.sleep(50);
			} catch(InterruptedException e){
				return;
			}
		}
	}

	/**
	 * Stops ticking, saves the worlds and posts WorldEvent.Unload for each.
	 */
	public void stopServer(){
		running = false;
		try {
			thread.join();
		} catch(InterruptedException e){
			Thread.currentThread().interrupt();
		}
		for(WorldServer world : worlds){
			world.saveAllChunks(true, null);
			MinecraftForge.EVENT_BUS.post(new WorldEvent.Unload(world));
		}
	}

	public WorldServer getWorld(int dimension){
		for(WorldServer world : worlds){
			if(world.provider.getDimension() == dimension){
				return world;
			}
		}
		return null;
	}

	public PlayerList getPlayerList(){
		return playerList;
	}

	public String getFolderName(){
		return folderName;
	}
}
