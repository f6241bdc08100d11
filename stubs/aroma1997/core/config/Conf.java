/**
 * Replacement for the core library's config access: config/NAME.cfg in the game folder.
 */
package aroma1997.core.config;

import aroma1997.core.coremod.CoreMod;

import java.io.File;

import net.minecraftforge.common.config.Configuration;

public class Conf {

	public static Configuration getConfig(String name){
		return new Configuration(new File(CoreMod.mcLocation, "config/" + name + ".cfg"));
	}
}
