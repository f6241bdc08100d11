/**
 * Stand-in for Minecraft 1.12.2's save format: a world is a folder of saves/ holding level.dat.
 */
package net.minecraft.world.storage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SaveFormatOld {

	private final File savesDirectory;

	public SaveFormatOld(File savesDirectory){
		this.savesDirectory = savesDirectory;
	}

	public List<WorldSummary> getSaveList(){
		List<WorldSummary> saves = new ArrayList<>();
		String[] names = savesDirectory.list();
		if(names != null){
			Arrays.sort(names);
			for(String name : names){
				if(canLoadWorld(name)){
					saves.add(new WorldSummary(name));
				}
			}
		}
		return saves;
	}

	public boolean canLoadWorld(String saveName){
		return new File(savesDirectory, saveName + "/level.dat").isFile();
	}
}
