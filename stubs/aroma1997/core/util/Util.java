/**
 * Replacement for the core library's utilities: the running server's world.
 */
package aroma1997.core.util;

import aroma1997.core.coremod.CoreMod;

import java.io.File;

import net.minecraftforge.fml.common.FMLCommonHandler;

public class Util {

	/**
	 * @return The folder name of the running world.
	 */
	public static String getWorldName(){
		return FMLCommonHandler.instance().getMinecraftServerInstance().getFolderName();
	}

	public static File getWorldFolder(){
		return new File(CoreMod.mcLocation, "saves/" + getWorldName());
	}
}
