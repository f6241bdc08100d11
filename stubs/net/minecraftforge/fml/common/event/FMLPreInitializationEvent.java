/**
 * Stand-in for Forge 1.12.2's pre-init event of one mod.
 */
package net.minecraftforge.fml.common.event;

import net.minecraftforge.fml.common.ModMetadata;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FMLPreInitializationEvent {

	private final String modId;
	/**
	 * Starts empty, where Forge fills it from the mod's mcmod.info.
	 */
	private final ModMetadata metadata = new ModMetadata();

	public FMLPreInitializationEvent(String modId){
		this.modId = modId;
	}

	public ModMetadata getModMetadata(){
		return metadata;
	}

	public Logger getModLog(){
		return LogManager.getLogger(modId);
	}
}
