/*
 * Forge entry point of the mod: the constructor records the instance, preInit stores the logger
 * and loads Config, and init creates the EventListener that schedules backups. getSideString picks
 * the suffix of player message keys from the side the game runs on.
 */
package aroma1997.backup.mc;

import aroma1997.backup.common.Reference;

import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.relauncher.Side;

import org.apache.logging.log4j.Logger;

@Mod(modid = "aromabackup",
		name = "AromaBackup",
		version = Reference.VERSION,
		dependencies = "required-after:aroma1997core")
public class AromaBackup {

	public static AromaBackup instance;

	public Logger logger;

	public AromaBackup(){
		instance = this;
	}

	@Mod.EventHandler
	public void preInit(FMLPreInitializationEvent event){
		logger = event.getModLog();
		// Loaded in preInit, before init creates the EventListener, whose tick handler reads
		// backupInterval.
		Config.instance.load();
	}

	@Mod.EventHandler
	public void init(FMLInitializationEvent event){
		// The constructor registers the listener on the Forge event bus, which keeps it reachable
		// without a field here.
		new EventListener();
	}

	/**
	 * @return The side the messages to players are for, as their lang keys end: "client" or "server".
	 */
	public static String getSideString(){
		return FMLCommonHandler.instance().getSide() == Side.CLIENT ? "client" : "server";
	}
}
