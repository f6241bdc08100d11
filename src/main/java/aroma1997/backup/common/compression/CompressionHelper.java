package aroma1997.backup.common.compression;

import java.io.File;
import java.util.Map;

public final class CompressionHelper {

	private CompressionHelper(){
	}

	/**
	 * Puts every file below file into the map, with its name inside the backup: name for file itself,
	 * name/child for what lies in it.
	 */
	public static void discover(Map<File, String> map, File file, String name){
		File[] children = file.listFiles();
		if(children == null){
			map.put(file, name);
			return;
		}
		for(File child : children){
			discover(map, child, name + "/" + child.getName());
		}
	}
}
