/*
 * Writes and reads backups as single zip files, each carrying a properties entry with the world
 * name, date, optional parent path and a CRC per world file. createBackup compares each file's CRC
 * with the parent's properties and stores only the files that differ, then reads the written zip
 * back through readBackup. ZipBackupInfo loads those properties and opens its parent file in turn,
 * so a chain of incremental backups becomes a linked list of ZipBackupInfo objects. restoreBackup
 * walks that list from newest to oldest and takes each needed file from the first zip that has an
 * entry for it.
 */
package aroma1997.backup.common.storageformat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.function.Function;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * A backup is one zip file. Its entry INFO holds the world name, the creation date, the parent's path
 * relative to this backup's folder (incremental backups only) and, under "/" + name, the CRC of every
 * file the world had. An incremental backup stores only the files whose CRC differs from its parent's;
 * the others are read from the parents on restore.
 */
public class ZipStorageFormat implements IStorageFormat<ZipStorageFormat.ZipBackupInfo> {

	private static final String INFO = "backup.properties";

	@Override
	public ZipBackupInfo createBackup(IBackupInfo parent, File target, Map<File, String> files, int compressionRate, IBackupStats stats) throws IOException{
		// The check runs before anything is written, so an existing backup is never truncated by
		// the FileOutputStream below.
		if(target.exists()){
			throw new FileAlreadyExistsException(target.toString());
		}
		Properties info = new Properties();
		info.setProperty("world", stats.getWorldName());
		info.setProperty("date", Long.toString(stats.getCreationDate().getTime()));
		Properties parentInfo = new Properties();
		if(parent != null){
			// Stored relative to the target's folder because the constructor resolves it against
			// the backup's own folder; for target backups/w/w-2.zip and parent backups/w/w-1.zip
			// this is just w-1.zip.
			info.setProperty("parent", target.getParentFile().toPath().relativize(parent.getFile().toPath()).toString());
			// The cast requires the parent to be a ZipBackupInfo; a parent of another format
			// throws ClassCastException.
			parentInfo = ((ZipBackupInfo) parent).info;
		}
		target.getParentFile().mkdirs();
		try(ZipOutputStream out = new ZipOutputStream(new FileOutputStream(target))){
			out.setLevel(compressionRate);
			for(Map.Entry<File, String> file : files.entrySet()){
				byte[] data = Files.readAllBytes(file.getKey().toPath());
				CRC32 crc = new CRC32();
				crc.update(data);
				String key = "/" + file.getValue();
				info.setProperty(key, Long.toHexString(crc.getValue()));
				// For a full backup parentInfo is empty, so getProperty returns null and every
				// file is stored. A file removed since the parent gets no key here, so restoring
				// this backup does not bring it back.
				if(!info.getProperty(key).equals(parentInfo.getProperty(key))){
					out.putNextEntry(new ZipEntry(file.getValue()));
					out.write(data);
				}
			}
			// Written last, after the loop has set a CRC key for every file.
			out.putNextEntry(new ZipEntry(INFO));
			info.store(out, null);
		}
		// Reading the zip back loads the parent chain, so the caller gets the same object a later
		// readBackup would give.
		return readBackup(target);
	}

	@Override
	public void restoreBackup(IBackupInfo backup, Function<String, File> to) throws IOException{
		Set<String> needed = new HashSet<>();
		// Every key starting with "/" names a file the world had, whether this zip stores it or a
		// parent does.
		for(String key : ((ZipBackupInfo) backup).info.stringPropertyNames()){
			if(key.startsWith("/")){
				needed.add(key.substring(1));
			}
		}
		// Each file comes from the newest backup of the chain that stores it.
		for(ZipBackupInfo link = (ZipBackupInfo) backup; link != null && !needed.isEmpty(); link = link.parent){
			try(ZipFile zip = new ZipFile(link.file)){
				for(Iterator<String> it = needed.iterator(); it.hasNext();){
					String name = it.next();
					ZipEntry entry = zip.getEntry(name);
					if(entry != null){
						File file = to.apply(name);
						file.getParentFile().mkdirs();
						try(InputStream in = zip.getInputStream(entry)){
							Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
						}
						// Removing the name keeps an older link of the chain from overwriting the
						// newer copy already written.
						it.remove();
					}
				}
			}
		}
		// Names left after the chain ends belong to a parent that could not be opened, because its
		// file was missing when this info was read.
		if(!needed.isEmpty()){
			throw new IOException("A parent of the backup " + backup.getIdentifier() + " is missing.");
		}
	}

	@Override
	public ZipBackupInfo readBackup(File file) throws IOException{
		return new ZipBackupInfo(file);
	}

	public class ZipBackupInfo implements IBackupInfo {

		private final File file;
		private final Properties info = new Properties();
		private final IBackupStats stats;
		/**
		 * Null for a full backup, and for an incremental one whose parent was deleted.
		 */
		private final ZipBackupInfo parent;

		/**
		 * Reads the parent through this same constructor, so opening one backup opens every backup
		 * of its chain.
		 */
		ZipBackupInfo(File file) throws IOException{
			this.file = file;
			try(ZipFile zip = new ZipFile(file)){
				ZipEntry entry = zip.getEntry(INFO);
				if(entry == null){
					throw new IOException(file + " is no backup.");
				}
				info.load(zip.getInputStream(entry));
			}
			stats = new IBackupStats.BackupStats(new Date(Long.parseLong(info.getProperty("date"))), info.getProperty("world"));
			File parentFile = isIncremental() ? new File(file.getParentFile(), info.getProperty("parent")) : null;
			// A parent path that no longer names a file leaves parent null instead of failing the
			// read.
			parent = parentFile != null && parentFile.isFile() ? new ZipBackupInfo(parentFile) : null;
		}

		@Override
		public int getAmountParents(){
			// An incremental backup whose parent is gone still counts 1, so a nonzero result
			// always means incremental.
			return isIncremental() ? (parent == null ? 1 : parent.getAmountParents() + 1) : 0;
		}

		@Override
		public boolean isIncremental(){
			return info.containsKey("parent");
		}

		@Override
		public String getIdentifier(){
			return file.getName();
		}

		@Override
		public void delete(File location){
			// Only this zip is removed; backups that point to it find no parent the next time they
			// are read, and their restores then fail.
			file.delete();
		}

		@Override
		public File getFile(){
			return file;
		}

		@Override
		public IStorageFormat<?> getStorageFormat(){
			// The format instance that created this info, which for zips is the one held by
			// StorageFormatRegistry.
			return ZipStorageFormat.this;
		}

		@Override
		public IBackupStats getBackupStats(){
			return stats;
		}
	}
}
