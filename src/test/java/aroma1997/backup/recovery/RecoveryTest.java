/*
 * Exercises the recovery screens through the launcher. setUp creates world delta, makes a full
 * backup, changes chunk 0,0 and makes an incremental backup one minute later, then returns to the
 * world selection. Tests click rows and buttons found in the printed screen and check what the
 * screens show, the files on disk and the recovery config; one test starts a separate JVM in its
 * own folder with the helper turned off.
 */
package aroma1997.backup.recovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import aroma1997.backup.Game;
import aroma1997.backup.common.compression.CompressionHelper;
import aroma1997.backup.common.storageformat.IBackupInfo;
import aroma1997.backup.common.storageformat.IBackupStats;
import aroma1997.backup.mc.Config;
import aroma1997.backup.common.storageformat.StorageFormatRegistry;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.main.Main;
import net.minecraftforge.fml.relauncher.Side;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Test;

/**
 * The recovery screens, used through the launcher on the world "delta" with a full backup and an
 * incremental one made after its chunk 0,0 changed.
 */
public class RecoveryTest {

	private File world;
	private Map<String, String> atFullBackup;
	private IBackupInfo full;
	private IBackupInfo incremental;

	/**
	 * Builds the file map from the world's top-level entries with discover, so names inside the
	 * backup are paths relative to the world folder.
	 */
	private IBackupInfo backup(IBackupInfo parent, long date) throws IOException{
		Map<File, String> files = new HashMap<>();
		for(String name : world.list()){
			CompressionHelper.discover(files, new File(world, name), name);
		}
		// The target comes from Config.getBackupFile, so the backups land under backups/delta,
		// where the screens look for them.
		return StorageFormatRegistry.INSTANCE.getStorageFormat("zip").createBackup(parent, Config.instance.getBackupFile("delta", new Date(date)),
				files, 5, new IBackupStats.BackupStats(new Date(date), "delta"));
	}

	@Before
	public void setUp() throws Exception{
		Game.home();
		// Removes what earlier tests left, among them the worlds renamed by a restore.
		for(String dir : new String[]{"saves/delta_old", "saves/delta_old_old", "backups/delta", "crash-reports", "tmp"}){
			FileUtils.deleteDirectory(new File(dir));
		}
		Config.instance.location = "backups";
		world = Game.world("delta");
		atFullBackup = Game.files(world);
		// The incremental's date is 60000 ms later, so the two file names differ and the order is
		// fixed.
		full = backup(null, 1700000000000L);
		Game.write(new File(world, "region/c.0.0"), "changed");
		incremental = backup(full, 1700000060000L);
		Game.home();
	}

	private static String openRestoreScreen() throws Exception{
		Game.click("text \"delta\"");
		return Game.button(50);
	}

	@Test
	public void recoverButtonFollowsTheSelectionAndListsBackupsNewestFirst() throws Exception{
		// Before a world is selected the Recover button is disabled.
		assertTrue(Game.run("").contains("button 50 \"Recover\" at 431,452 size 72x20 disabled"));
		assertTrue(Game.click("text \"delta\"").contains("button 50 \"Recover\" at 431,452 size 72x20 enabled"));
		String screen = Game.button(50);
		assertTrue(screen.startsWith("== GuiRestoreWorld"));
		int newest = screen.indexOf(incremental.getIdentifier());
		int marker = screen.indexOf("text \"(I)\"");
		// The list runs newest first, with the (I) marker placed ahead of the incremental backup's
		// name.
		assertTrue(marker > 0 && newest > marker && screen.indexOf(full.getIdentifier()) > newest);
		// Only one backup is incremental, so the marker appears exactly once.
		assertEquals(marker, screen.lastIndexOf("text \"(I)\""));
		assertTrue(FileUtils.readFileToString(new File("config/aromabackuprecovery.cfg"), StandardCharsets.UTF_8).contains("B:recoveryHelperEnabled=true"));
	}

	@Test
	public void restoreAsksThenMovesTheWorldToAFreeOldNameAndWritesTheBackup() throws Exception{
		Map<String, String> now = Game.files(world);
		// delta_old already exists, so the current world must move to delta_old_old.
		Game.world("delta_old");
		openRestoreScreen();
		// Row 1 is the full backup, since row 0 holds the newer incremental one.
		Game.click("row 1");
		assertTrue(Game.button(1).startsWith("== GuiYesNo"));
		assertTrue(Game.button(0).startsWith("== GuiWorldSelection"));
		assertEquals(now, Game.files(new File("saves/delta_old_old")));
		assertEquals(atFullBackup, Game.files(world));
	}

	@Test
	public void aRestoreThatFailsShowsTheErrorScreen() throws Exception{
		// Without its full parent, restoring the incremental backup runs out of chain and fails.
		full.delete(new File("backups"));
		openRestoreScreen();
		Game.click("row 0");
		Game.button(1);
		String screen = Game.button(0);
		assertTrue(screen.startsWith("== GuiErrorScreen"));
		assertTrue(screen.contains("The backup could not be restored."));
	}

	@Test
	public void deleteAsksThenRemovesTheBackupFromDiskAndList() throws Exception{
		openRestoreScreen();
		Game.click("row 0");
		// Button 2 asks before deleting; button 0 on the question confirms.
		assertTrue(Game.button(2).startsWith("== GuiYesNo"));
		String screen = Game.button(0);
		assertTrue(screen.startsWith("== GuiRestoreWorld"));
		assertFalse(incremental.getFile().exists());
		assertFalse(screen.contains(incremental.getIdentifier()));
		assertTrue(screen.contains(full.getIdentifier()));
	}

	@Test
	public void recreateGoesToTheWorldSelectionsOwnHandlerAndCancelGoesBack() throws Exception{
		openRestoreScreen();
		String screen = Game.button(5);
		assertTrue(screen.startsWith("== GuiCreateWorld"));
		assertTrue(screen.contains("text \"delta\""));
		Game.home();
		openRestoreScreen();
		assertTrue(Game.button(0).startsWith("== GuiWorldSelection"));
	}

	@Test
	public void restoreChunkWritesTheBackupsChunkIntoTheWorldAtTheNextSave() throws Exception{
		Game.write(new File(world, "DIM-1/region/c.1.0"), "new");
		Game.write(new File(world, "DIM-1/region/c.0.0"), "new neighbour");
		openRestoreScreen();
		Game.click("row 0");
		assertTrue(Game.button(3).startsWith("== GuiRestoreChunk"));
		Game.click("button 0 \"\\+\"");
		// The assertions below show the chosen chunk ends up as chunk 1,0 of DIM-1.
		Game.click("button 5 \"-\"");
		assertTrue(Game.button(6).contains("== playing delta"));
		Game.run("quit");
		assertEquals(atFullBackup.get("DIM-1/region/c.1.0"), Game.files(world).get("DIM-1/region/c.1.0"));
		// The neighbouring chunk keeps the content written before the restore.
		assertEquals("new neighbour", Game.files(world).get("DIM-1/region/c.0.0"));
	}

	@Test
	public void aChunkRestoreWhoseUnpackFailedMidwayUnpacksAgainNextTime() throws Exception{
		File moved = new File("full.zip");
		// With the full backup moved away the first unpack fails midway, because chunk 1,0 is
		// stored only in the full backup.
		assertTrue(full.getFile().renameTo(moved));
		new RestoreChunkInfo(1, 0, incremental).getFile();
		assertTrue(moved.renameTo(full.getFile()));
		// A new RestoreChunkInfo for the same chunk must unpack again and now find chunk 1,0 in
		// the restored full backup.
		assertEquals(atFullBackup.get("region/c.1.0"), Game.files(new RestoreChunkInfo(1, 0, incremental).getFile()).get("region/c.1.0"));
	}

	private static String crashLog(String name, String... lines) throws Exception{
		Game.write(new File("crash-reports/" + name), String.join("\n", lines) + "\n");
		// Button 8 loads the chunk from the newest crash log.
		return Game.button(8);
	}

	/**
	 * The logs' creation times are their birth times here, which can't be set back, so the red
	 * "outdated" of a log older than a day is not reached.
	 */
	@Test
	public void loadCrashLogTakesTheNewestLogNamingBothDimensionAndChunk() throws Exception{
		openRestoreScreen();
		Game.click("row 0");
		Game.button(3);
		new File("crash-reports").mkdirs();
		// With the crash-reports folder empty, the screen shows a red error.
		assertTrue(Game.button(8).contains("\u00a7cNo crash log names a chunk."));
		String block = "\tBlock location: World: (80,64,-110), Chunk: (at 0,4,2 in 5,-7; contains blocks 80,0,-112 to 95,255,-97)";
		crashLog("first.txt", "\tLevel dimension: -1", block);
		// partial.txt names a chunk but no dimension, so the values from first.txt stay on screen.
		String screen = crashLog("partial.txt", block.replace("5,-7", "9,9"));
		assertTrue(screen.contains("Chunk loaded from the newest crash log."));
		assertTrue(screen.contains("text \"5\"") && screen.contains("text \"-7\"") && screen.contains("text \"-1\""));
		// odd.txt names a dimension but no chunk, so it is passed over as well.
		Game.write(new File("crash-reports/odd.txt"), "\tLevel dimension: 0\n\tBlock location: World: (1,2,3)\n");
		screen = crashLog("new.txt", "\tLevel dimension: 1", block.replace("5,-7", "2,3"));
		assertTrue(screen.contains("text \"2\"") && screen.contains("text \"3\"") && screen.contains("text \"1\""));
		// This log names another world, so the chunk from new.txt stays.
		screen = crashLog("other.txt", "\tLevel name: beta", "\tLevel dimension: 0", block.replace("5,-7", "8,8"));
		assertTrue(screen.contains("text \"2\"") && !screen.contains("text \"8\""));
	}

	@Test
	public void aStartWithTheHelperOffHasNoRecoverButtonAndClearsTmp() throws Exception{
		File dir = new File("off");
		FileUtils.deleteDirectory(dir);
		Game.write(new File(dir, "saves/w/level.dat"), "");
		Game.write(new File(dir, "tmp/old/file"), "");
		Game.write(new File(dir, "config/aromabackuprecovery.cfg"), "general {\n    B:recoveryHelperEnabled=false\n}\n");
		// Runs the launcher in the folder off with the same classpath, so its config turns the
		// helper off.
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				Main.class.getName()).directory(dir).redirectErrorStream(true).start();
		// Closing the launcher's input ends its input loop, so the process exits.
		process.getOutputStream().close();
		String printed = IOUtils.toString(process.getInputStream(), StandardCharsets.UTF_8);
		assertEquals(0, process.waitFor());
		assertTrue(printed, printed.contains("button 5 \"Re-Create\""));
		assertFalse(printed.contains("Recover"));
		// The tmp folder created above must be gone after such a start.
		assertFalse(new File(dir, "tmp").exists());
		assertTrue(new AromaBackupRecovery().checkModLists(Collections.emptyMap(), Side.SERVER));
	}
}
