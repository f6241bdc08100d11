/*
 * Holds the recovery mod's single switch, read by load from its Forge configuration file. The file
 * is written back only if loading added or changed an entry.
 */
package aroma1997.backup.recovery;

import aroma1997.core.config.Conf;

import net.minecraftforge.common.config.Configuration;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public class Config {

	public static Config INSTANCE = new Config();

	/**
	 * Stays false until load runs; after that, the default is true when the key is missing.
	 */
	boolean recoveryHelperEnabled;

	private Config(){
	}

	void load(){
		Configuration config = Conf.getConfig(Reference.MOD_ID);
		config.load();

		this.recoveryHelperEnabled = config.getBoolean(
				"recoveryHelperEnabled",
				"general",
				true,
				"If this is set to true, the RecoveryHelper with GUI will be enabled.");

		if(config.hasChanged()){
			config.save();
		}
	}
}
