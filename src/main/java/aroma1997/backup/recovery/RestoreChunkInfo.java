package aroma1997.backup.recovery;

import aroma1997.backup.common.storageformat.IBackupInfo;
import aroma1997.backup.common.util.Environment;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;

import net.minecraft.util.math.ChunkPos;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.apache.commons.io.FileUtils;

/**
 * One chunk to restore, together with the backup it comes from.
 */
@SideOnly(Side.CLIENT)
public class RestoreChunkInfo {
	private int x;
	private int z;
	private IBackupInfo info;
	public RestoreChunkInfo(int x, int z, IBackupInfo binfo) {
		this.x = x;
		this.z = z;
		this.info = binfo;
	}
	
	public boolean matches(int x, int z) {
		return (x == this.x) && (z == this.z);
	}
	
	public Collection<ChunkPos> getChunkPositions() {
		return Collections.singleton(new ChunkPos(x, z));
	}
	
	/**
	 * Unpacks the backup into a temp directory named after the backup file and reuses it while
	 * that directory exists. The backup's names are relative to the world folder, so that directory
	 * is the world folder and is returned. If unpacking fails, the directory is removed, so the
	 * next call unpacks again.
	 */
	public File getFile() {
		File file = Environment.getEnv().getTmpDir(info.getFile().getName());
		if (!file.exists() || !file.isDirectory()) {
			try {
				info.getStorageFormat().restoreBackup(info, f -> new File(file, f));
			} catch (IOException e) {
				e.printStackTrace();
				FileUtils.deleteQuietly(file);
			}
		}
		return file;
	}
}
