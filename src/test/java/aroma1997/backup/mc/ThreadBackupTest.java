/*
 * Runs ThreadBackup against the world gamma, opened once in the launcher for the whole class,
 * checking backup chains, restores, events, chat messages, scheduling, failure and pruning. Before
 * each test the config is reloaded, the excluded dimensions cleared and location pointed at a new
 * backups/runN folder, so no test sees another's backups. Each test instance registers on the
 * event bus and records every BackupEvent along with whether level saving was off on every world
 * at that moment.
 */
package aroma1997.backup.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import aroma1997.backup.Game;
import aroma1997.backup.common.info.BackupInfoUtil;
import aroma1997.backup.common.storageformat.IBackupInfo;
import aroma1997.backup.mc.ThreadBackup.BackupType;
import aroma1997.backup.mc.api.BackupEvent;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Backups of the world "gamma", played in the launcher.
 */
@SuppressWarnings("deprecation")
public class ThreadBackupTest {

	private static File world;
	/**
	 * Static so each test instance gets the next run folder.
	 */
	private static int runs;
	private final List<BackupEvent> events = Collections.synchronizedList(new ArrayList<>());
	private final List<Boolean> savingOff = Collections.synchronizedList(new ArrayList<>());

	@BeforeClass
	public static void play() throws Exception{
		Game.home();
		world = Game.world("gamma");
		Game.home();
		Game.click("text \"gamma\"");
		assertTrue(Game.button(1).contains("== playing gamma"));
	}

	@AfterClass
	public static void leave() throws Exception{
		Game.home();
	}

	@Before
	public void configure(){
		Config.instance.load();
		// load only adds to the excluded set, so it is cleared here to drop what a previous test
		// put in.
		Config.instance.excludedDimensions.clear();
		Config.instance.location = "backups/run" + runs++;
		MinecraftForge.EVENT_BUS.register(this);
	}

	@SubscribeEvent
	public void backupEvent(BackupEvent event){
		events.add(event);
		// Saving must be off on all worlds whenever an event fires, which forcedBackups checks for
		// all six events.
		savingOff.add(Arrays.stream(worlds()).allMatch(world -> world.disableLevelSaving));
	}

	private static WorldServer[] worlds(){
		return FMLCommonHandler.instance().getMinecraftServerInstance().worlds;
	}

	private static void await() throws InterruptedException{
		// Waits at most 200 times 100 ms, which is 20 seconds, then fails if the backup still
		// runs.
		for(int i = 0; i < 200 && ThreadBackup.isBackupRunning(); i++){
			Thread.sleep(100);
		}
		assertFalse(ThreadBackup.isBackupRunning());
	}

	private static void backup(BackupType type) throws InterruptedException{
		assertTrue(ThreadBackup.startBackup(type));
		await();
	}

	/**
	 * Oldest first.
	 */
	private static List<IBackupInfo> list() throws IOException{
		List<IBackupInfo> backups = BackupInfoUtil.listBackupsForWorld(new File(Config.instance.location), "gamma");
		// The sort uses IBackupInfo's creation date order, so index 0 is the oldest backup.
		Collections.sort(backups);
		return backups;
	}

	private static Map<String, String> restore(IBackupInfo backup) throws IOException{
		// A fresh directory, so only the restored files show up in the result.
		File dir = Files.createTempDirectory("restore").toFile();
		backup.getStorageFormat().restoreBackup(backup, name -> new File(dir, name));
		return Game.files(dir);
	}

	private static List<Integer> parents() throws IOException{
		return list().stream().map(IBackupInfo::getAmountParents).collect(Collectors.toList());
	}

	@Test
	public void defaultBackupsChainAndEachRestoresTheWorldAsItWas() throws Exception{
		// With one incremental allowed, three default backups go full, incremental, full, giving
		// parent counts 0, 1, 0.
		Config.instance.toCreateincremental = 1;
		Map<String, String> before = Game.files(world);
		backup(BackupType.DEFAULT);
		// One file changed, one added and one deleted, so the incremental restore has to reflect
		// all three kinds of change.
		Game.write(new File(world, "region/c.0.0"), "changed");
		Game.write(new File(world, "region/c.2.0"), "added");
		assertTrue(new File(world, "region/c.1.0").delete());
		Map<String, String> after = Game.files(world);
		backup(BackupType.DEFAULT);
		backup(BackupType.DEFAULT);
		assertEquals(Arrays.asList(0, 1, 0), parents());
		assertEquals(before, restore(list().get(0)));
		assertEquals(after, restore(list().get(1)));
	}

	@Test
	public void forcedBackupsTellPlayersPostEventsAndRefuseASecondStart() throws Exception{
		// Empties the captured output, so the chat read at the end holds only what these backups
		// printed.
		Game.run("");
		assertTrue(ThreadBackup.startBackup(BackupType.FULL));
		// Refused because the full backup started on the line above is still running.
		assertFalse(ThreadBackup.startBackup(BackupType.INCREMENTAL));
		await();
		backup(BackupType.INCREMENTAL);
		backup(BackupType.FULL);
		assertEquals(Arrays.asList(0, 1, 0), parents());
		// Three backups with a start and a done event each make six.
		assertEquals(6, events.size());
		assertEquals(Collections.nCopies(6, true), savingOff);
		assertFalse(Arrays.stream(worlds()).anyMatch(world -> world.disableLevelSaving));
		// Events 4 and 5 belong to the third backup, whose done event must name the newest file.
		assertTrue(events.get(4) instanceof BackupEvent.BackupStartEvent);
		assertEquals(list().get(2).getFile(), ((BackupEvent.BackupDoneEvent) events.get(5)).backup);
		String chat = Game.run("");
		assertTrue(chat.contains("chat: Backing up the world...\nchat: Backup done.\n"));
	}

	@Test
	public void scheduleSkipsWithoutPlayersAndBacksUpOnceAnIntervalPassed() throws Exception{
		// With no player online since the last backup, the scheduled start is skipped.
		EventListener.playerOnline = false;
		assertFalse(ThreadBackup.startBackupOnSchedule());
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent());
		Config.instance.backupInterval = 1;
		// An interval of 1 minute is 1 times 60 times 20, or 1200 ticks, so the loop posts at most
		// that many END ticks and stops once a backup runs.
		for(int i = 0; i < 1200 && !ThreadBackup.isBackupRunning(); i++){
			MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
		}
		await();
		assertEquals(1, list().size());
	}

	@Test
	public void aBackupThatCannotBeWrittenTellsPlayersItFailed() throws Exception{
		// A plain file named blocker makes the folders below it impossible to create, so the
		// backup fails.
		Game.write(new File("backups/blocker"), "");
		Config.instance.location = "backups/blocker/inside";
		Game.run("");
		backup(BackupType.FULL);
		assertTrue(Game.run("").contains("chat: The backup failed. See the log for details."));
	}

	@Test
	public void oldBackupsOfEachKindArePrunedAndExcludedDimensionsLeftOut() throws Exception{
		// Keeping one of each kind, four backups leave the second incremental and the last full
		// one, which are the done events at indexes 5 and 7.
		Config.instance.toKeepFull = 1;
		Config.instance.toKeepIncremental = 1;
		Config.instance.excludedDimensions.add(-1);
		backup(BackupType.FULL);
		backup(BackupType.INCREMENTAL);
		backup(BackupType.INCREMENTAL);
		backup(BackupType.FULL);
		assertEquals(Arrays.asList(((BackupEvent.BackupDoneEvent) events.get(5)).backup, ((BackupEvent.BackupDoneEvent) events.get(7)).backup),
				list().stream().map(IBackupInfo::getFile).collect(Collectors.toList()));
		// Index 1 is the newest, the full backup made after DIM-1 was excluded.
		Map<String, String> files = restore(list().get(1));
		assertTrue(files.containsKey("DIM1/region/c.0.0"));
		assertFalse(files.keySet().stream().anyMatch(name -> name.startsWith("DIM-1")));
	}
}
