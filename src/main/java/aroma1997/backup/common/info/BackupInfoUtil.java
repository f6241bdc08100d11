package aroma1997.backup.common.info;

import aroma1997.backup.common.storageformat.IBackupInfo;
import aroma1997.backup.common.storageformat.IStorageFormat;
import aroma1997.backup.common.storageformat.StorageFormatRegistry;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

public final class BackupInfoUtil {

	private BackupInfoUtil(){
	}

	/**
	 * Every backup of that world below location, in no order; empty when there is none or location
	 * does not exist. Files of a storage format that can't be read as a backup are left out.
	 */
	public static List<IBackupInfo> listBackupsForWorld(File location, String worldName) throws IOException{
		List<IBackupInfo> backups = new ArrayList<>();
		if(!location.isDirectory()){
			return backups;
		}
		try(Stream<Path> files = Files.walk(location.toPath())){
			for(Iterator<Path> it = files.iterator(); it.hasNext();){
				File file = it.next().toFile();
				IStorageFormat<?> format = StorageFormatRegistry.INSTANCE.getStorageFormat(file.getName().substring(file.getName().lastIndexOf('.') + 1));
				if(format == null || !file.isFile()){
					continue;
				}
				try {
					IBackupInfo backup = format.readBackup(file);
					if(backup.getBackupStats().getWorldName().equals(worldName)){
						backups.add(backup);
					}
				} catch(IOException e){
					// Not a backup, or one still being written.
				}
			}
		}
		return backups;
	}
}
