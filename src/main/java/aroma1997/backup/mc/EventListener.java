package aroma1997.backup.mc;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class EventListener {

	/**
	 * Whether a player was online since the last backup: set when one logs in, and reset by ThreadBackup
	 * after each backup.
	 */
	public static volatile boolean playerOnline;

	private int ticks;

	public EventListener(){
		MinecraftForge.EVENT_BUS.register(this);
	}

	@SubscribeEvent
	public void playerLoggedIn(PlayerEvent.PlayerLoggedInEvent event){
		playerOnline = true;
	}

	@SubscribeEvent
	public void serverTick(TickEvent.ServerTickEvent event){
		// 20 ticks a second.
		if(event.phase == TickEvent.Phase.END && ++ticks >= Config.instance.backupInterval * 60 * 20){
			ticks = 0;
			ThreadBackup.startBackupOnSchedule();
		}
	}
}
