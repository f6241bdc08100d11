/*
 * Client-only Forge mod entry point that loads its config in pre-init, then in init turns on the
 * recovery event listener if the config allows it and deletes a leftover ./tmp directory. The
 * network check accepts any mod list from either side.
 */
package aroma1997.backup.recovery;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.network.NetworkCheckHandler;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.apache.commons.io.FileUtils;

@Mod(modid     = Reference.MOD_ID,
		name   = Reference.MOD_NAME,
		dependencies = "required-after:aromabackup;required-after:aroma1997core",
		certificateFingerprint = "dfbfe4c473253d8c5652417689848f650b2cbe32")
public class AromaBackupRecovery {

	@Mod.EventHandler
	@SideOnly(Side.CLIENT)
	public void preInit(FMLPreInitializationEvent event){
		// Metadata parent and version come from constants. The config must load here, because init
		// reads recoveryHelperEnabled.
		event.getModMetadata().parent = Reference.PARENT_ID;
		event.getModMetadata().version = Reference.VERSION;
		Config.INSTANCE.load();
	}

	@SuppressWarnings("Duplicates")
	@Mod.EventHandler
	@SideOnly(Side.CLIENT)
	public void init(FMLInitializationEvent event){
		if(Config.INSTANCE.recoveryHelperEnabled){
			// The listener registers itself on the event bus in its constructor, so no reference
			// needs to be kept.
			new EventListener();
		}
		File tmp = new File("./tmp");
		if(tmp.exists()){
			try {
				// A failed delete is only printed, and init still finishes.
				FileUtils.deleteDirectory(tmp);
			} catch(IOException e){
				e.printStackTrace();
			}
		}
	}

	@NetworkCheckHandler
	public boolean checkModLists(Map<String, String> modList, Side side){
		// Returning true for every mod list and side means the connection is never refused because
		// this mod is present or missing on the other end.
		return true;
	}
}
