/*
 * Tests the zip format through the registry: listing filters by world name and returns nothing
 * while the folder is missing, a deleted backup disappears from later listings, and creating onto
 * an existing target fails.
 */
package aroma1997.backup.common.storageformat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import aroma1997.backup.Game;
import aroma1997.backup.common.info.BackupInfoUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileAlreadyExistsException;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipStorageFormatTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Makes a full backup at level 9 holding one file, stored as level.dat, whose content is the
	 * world name.
	 */
	private IBackupInfo backup(String world, String target) throws IOException{
		File file = folder.newFile();
		Game.write(file, world);
		return StorageFormatRegistry.INSTANCE.getStorageFormat("zip").createBackup(null, new File(folder.getRoot(), target),
				Collections.singletonMap(file, "level.dat"), 9, new IBackupStats.BackupStats(new Date(), world));
	}

	@Test
	public void listingGivesOnlyThatWorldsBackupsAndNothingBeforeTheFolderExists() throws Exception{
		File location = new File(folder.getRoot(), "backups");
		// The backups folder does not exist yet at this point.
		assertTrue(BackupInfoUtil.listBackupsForWorld(location, "a").isEmpty());
		IBackupInfo a = backup("a", "backups/a/1.zip");
		backup("b", "backups/b/1.zip");
		List<IBackupInfo> found = BackupInfoUtil.listBackupsForWorld(location, "a");
		assertEquals(1, found.size());
		assertEquals(a.getFile(), found.get(0).getFile());
		// After deletion the listing of world a must come back empty.
		found.get(0).delete(location);
		assertTrue(BackupInfoUtil.listBackupsForWorld(location, "a").isEmpty());
	}

	@Test(expected = FileAlreadyExistsException.class)
	public void aBackupIsNotWrittenOverAnExistingFile() throws Exception{
		backup("a", "1.zip");
		// Same target as the line above, so this call must throw before writing.
		backup("a", "1.zip");
	}
}
