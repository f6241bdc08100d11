package aroma1997.backup.mc;

import aroma1997.backup.common.compression.CompressionHelper;
import aroma1997.backup.common.info.BackupInfoUtil;
import aroma1997.backup.common.storageformat.IBackupInfo;
import aroma1997.backup.common.storageformat.IBackupStats;
import aroma1997.backup.common.storageformat.IStorageFormat;
import aroma1997.backup.common.storageformat.StorageFormatRegistry;
import aroma1997.backup.mc.api.BackupEvent;
import aroma1997.core.log.LogHelper;
import aroma1997.core.util.LocalizationHelper;
import aroma1997.core.util.Util;
import aroma1997.core.util.registry.TickRegistry;

import com.google.common.base.Throwables;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileAlreadyExistsException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.FMLCommonHandler;

import org.apache.commons.lang3.tuple.ImmutableTriple;
import org.apache.commons.lang3.tuple.Triple;

/**
 * The thread doing the actual Backup. There should always be at most one of these.
 */
public final class ThreadBackup implements Runnable {

	public static enum BackupType {
		DEFAULT,
		FULL,
		INCREMENTAL
	}

	/**
	 * Guarded by the class lock: set only in startBackup and cleared in run's finally block, so at
	 * most one backup exists at a time.
	 */
	private static volatile ThreadBackup instance;

	private final IBackupStats info;
	private IBackupInfo parent;
	private final File targetFile;

	/**
	 * Creates a new Instance. Note that only incremental and full can be forced.
	 *
	 * @param type Whether to force a full or incremental backup, or DEFAULT to pick one by the configuration.
	 */
	private ThreadBackup(BackupType type){
		// Stays null unless the DEFAULT branch loads the list, so the forced INCREMENTAL branch
		// below knows whether it still has to load it.
		List<IBackupInfo> info = null;
		if(type == BackupType.DEFAULT){
			try {
				info = BackupInfoUtil.listBackupsForWorld(new File(Config.instance.location), Util.getWorldName());
				if(info.isEmpty()){
					type = BackupType.FULL;
				} else {
					// The newest backup decides. With toCreateincremental = 3, a newest backup
					// with 2 parents gets an incremental child, and one with 3 starts a new full
					// backup.
					IBackupInfo backup = Collections.max(info);
					if(backup.getAmountParents() < Config.instance.toCreateincremental){
						type = BackupType.INCREMENTAL;
						parent = backup;
					} else {
						type = BackupType.FULL;
					}
				}
			} catch(IOException e){
				LogHelper.logException("Failed to load backup information. Creating a full backup.", e);
				type = BackupType.FULL;
			}
		}
		assert type != BackupType.DEFAULT;
		if(type == BackupType.INCREMENTAL){
			try {
				// Reuse the list from the DEFAULT branch. Forced incremental backups have not
				// loaded it yet.
				if(info == null){
					info = BackupInfoUtil.listBackupsForWorld(new File(Config.instance.location), Util.getWorldName());
				}
				if(info.isEmpty()){
					AromaBackup.instance.logger.warn("Could not find a previous backup for a forced incremental backup.");
					AromaBackup.instance.logger.warn("Doung a full one instead.");
					// A null parent is what makes createBackup write a full backup.
					parent = null;
				} else {
					parent = Collections.max(info);
				}
			} catch(IOException e){
				LogHelper.logException("Failed to load backup information. Creating a full backup.", e);
				parent = null;
			}
		}
		// The date is taken when the backup is scheduled, and the target file name is derived from
		// it.
		this.info = new IBackupStats.BackupStats(new Date(), Util.getWorldName());
		targetFile = Config.instance.getBackupFile(this.info.getWorldName(), this.info.getCreationDate());
	}

	@Override
	public void run(){
		try {
			LogHelper.sendMessageToPlayers(AromaBackup.instance.logger,
					LocalizationHelper.localize("aromabackup:backup.start." + AromaBackup.getSideString()));
			if(this.makeBackup()){
				LogHelper.sendMessageToPlayers(AromaBackup.instance.logger,
						LocalizationHelper.localize("aromabackup:backup.done." + AromaBackup.getSideString()));
			} else {
				LogHelper.sendMessageToPlayers(AromaBackup.instance.logger,
						LocalizationHelper.localize("aromabackup:backup.failed." + AromaBackup.getSideString()));
			}
		} finally {
			synchronized(ThreadBackup.class){
				ThreadBackup.instance = null;
			}
		}
	}

	/**
	 * Execute the backup of the world.
	 *
	 * @return True, if the backup was a success.
	 */
	@SuppressWarnings("unchecked")
	private boolean makeBackup(){
		AromaBackup.instance.logger.trace("Starting new backup. " +
				"Target: " + targetFile + " " +
				"Incremental: " + (parent != null));
		final MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
		try {
			// Pauses 2 seconds before saving. An interrupt only shortens the wait.
			Thread.sleep(2000);
		} catch(InterruptedException e){
			// Ignore
		}
		// World saving and the event run on the server thread. This thread blocks until they
		// finish and then gets the worlds, their previous disableLevelSaving flags and the file
		// list.
		Triple<WorldServer[], boolean[], Map<File, String>> t = executeOnServerThreadAndWait(() -> {
			WorldServer[] worlds = server.worlds;
			boolean[] state = new boolean[worlds.length];
			this.saveLevel(true, state, worlds);
			try {
				MinecraftForge.EVENT_BUS.post(new BackupEvent.BackupStartEvent());
			} catch(Exception e){
				AromaBackup.instance.logger.error("Failed to post Backup Event. Continuing...");
				e.printStackTrace();
			}

			return new ImmutableTriple<>(worlds, state, this.getFileLocations(server));
		});

		WorldServer[] worlds = t.getLeft();
		boolean[] state = t.getMiddle();
		Map<File, String> files = t.getRight();

		try {
			IStorageFormat<?> format = StorageFormatRegistry.INSTANCE.getStorageFormat(Config.instance.compression);
			IBackupInfo info = format.createBackup(this.parent, this.targetFile, files, Config.instance.compressionRate, this.info);
			int max;
			if(info.isIncremental()){
				max = Config.instance.toKeepIncremental;
			} else {
				max = Config.instance.toKeepFull;
			}
			// The listing is reloaded on every pass and the oldest backup of the same kind is
			// deleted until at most max remain. The list includes the new backup. With max 5 and 7
			// found, two are deleted.
			while(true){
				List<IBackupInfo> prevBackups = BackupInfoUtil.listBackupsForWorld(new File(Config.instance.location), Util.getWorldName());
				prevBackups.removeIf(i -> i.isIncremental() != info.isIncremental());
				AromaBackup.instance.logger.trace("Backups found / backups to keep: " + prevBackups.size() + "/" + max);
				if(prevBackups.size() > max){
					AromaBackup.instance.logger.trace("Found more backups, than we should keep.");
					IBackupInfo candidate = Collections.min(prevBackups);
					AromaBackup.instance.logger.info("Deleted backup " + candidate.getIdentifier() + ".");
					candidate.delete(new File(Config.instance.location));
				} else {
					break;
				}
			}
			try {
				MinecraftForge.EVENT_BUS.post(new BackupEvent.BackupDoneEvent(info.getFile()));
			} catch(Exception e){
				AromaBackup.instance.logger.error("Failed to post Backup Event. Continuing...");
				e.printStackTrace();
			}
			// Reset after each successful backup. startBackupOnSchedule reads it to skip backups
			// when nobody was online.
			EventListener.playerOnline = server.getPlayerList().getPlayers().size() > 0;
			return true;
		} catch(FileAlreadyExistsException e){
			AromaBackup.instance.logger.error("Could not do a server backup, because a backup with that name already exists.");
			// An existing target is only logged, and players are still told the backup finished.
			return true;
		} catch(IOException e){
			AromaBackup.instance.logger.error("Failed to do server backup.");
			e.printStackTrace();
			return false;
		} finally {
			// Restores the saving flags on the server thread even when the backup failed.
			executeOnServerThreadAndWait(() -> this.saveLevel(false, state, worlds));
		}
	}

	/**
	 * Sets the level saving to the given state.
	 *
	 * @param value      The value to set disableLevelSaving to.
	 * @param oldValues  An array to save old disableLevelSaving values in.
	 * @param worldList  The worlds to process.
	 */
	private void saveLevel(boolean value, boolean[] oldValues, WorldServer[] worldList){
		// oldValues must be the array filled by the earlier call with value true on the same
		// worlds, because the restore reads it by index.
		assert worldList.length == oldValues.length;
		for(int i = 0; i < worldList.length; i++){
			WorldServer world = worldList[i];
			// Null worlds are skipped, so their slots keep the default false.
			if(world == null){
				continue;
			}
			if(value){
				oldValues[i] = world.disableLevelSaving;
				try {
					// Saving is forced on for one last save while recording the previous flag, then
					// turned off while the files are archived. A failed save is only logged, and the
					// flush still runs.
					world.disableLevelSaving = false;
					world.saveAllChunks(true, null);
				} catch(Exception e){
					AromaBackup.instance.logger.error("Failed saving the world " + world.provider.getDimension());
					LogHelper.logException("Failed to save the world.", e);
				}
				world.flushToDisk();
				world.disableLevelSaving = value;
			} else {
				world.disableLevelSaving = oldValues[i];
			}
		}
	}

	/**
	 * Lists all file locations to backup.
	 *
	 * @param server The server, needed for the get all worlds.
	 * @return All files to backup.
	 */
	private Map<File, String> getFileLocations(MinecraftServer server){
		File worldDir = Util.getWorldFolder();
		// Top-level entries of the world folder. Each excluded dimension is removed under both its
		// "DIM<n>" name and its provider's save folder name.
		List<String> files = new ArrayList<>(Arrays.asList(worldDir.list()));
		for(int i : DimensionManager.getStaticDimensionIDs()){
			if(!Config.instance.shouldSaveDimension(i)){
				WorldProvider provider = server.getWorld(i).provider;
				files.remove("DIM" + provider.getDimension());
				files.remove(provider.getSaveFolder());
			}
		}
		Map<File, String> filesToBackup = new HashMap<>();
		for(String filename : files){
			CompressionHelper.discover(filesToBackup, new File(worldDir, filename), filename);
		}
		return filesToBackup;
	}

	/**
	 * Schedules a new backup, if there is none running already.
	 *
	 * @param type The type of backup to create; DEFAULT picks one by the configuration.
	 * @return Whether a new backup was scheduled. Eg will be false, if there is already one running.
	 */
	public static synchronized boolean startBackup(BackupType type){
		// Returns false while a backup is running, and nothing is started.
		if(ThreadBackup.instance != null){
			return false;
		}
		ThreadBackup.instance = new ThreadBackup(type);
		Thread thread = new Thread(ThreadBackup.instance);
		thread.setName("Aromabackup-Backup");
		thread.start();
		return true;
	}

	public static synchronized boolean isBackupRunning(){
		return ThreadBackup.instance != null;
	}

	public static synchronized boolean startBackupOnSchedule(){
		// Skips only when skipBackup is enabled and no player has been online since the last
		// successful backup.
		if(!EventListener.playerOnline && Config.instance.skipBackup){
			AromaBackup.instance.logger.trace("Skipping backup, because no players were online, since the last one.");
			return false;
		}
		return ThreadBackup.startBackup(BackupType.DEFAULT);
	}

	/**
	 * Executes a Runnable in the main server thread and waits for it to complete.
	 *
	 * @param runnable The Runnable to execute.
	 */
	static void executeOnServerThreadAndWait(Runnable runnable){
		// Queued as a one-shot server tick callback. The calling thread blocks until it has run,
		// and failures are rethrown unchecked.
		FutureTask<Void> task = new FutureTask<>(runnable, null);
		TickRegistry.SERVER.addSingleCallback(task);
		try {
			task.get();
		} catch(InterruptedException | ExecutionException e){
			Throwables.propagate(e);
		}
	}

	/**
	 * Executes a Callable in the main server thread and waits for it to complete.
	 *
	 * @param callable The Callable to execute.
	 * @return The result of the Callable.
	 */
	static <T> T executeOnServerThreadAndWait(Callable<T> callable){
		// Same as the Runnable version, but it returns the callable's result.
		FutureTask<T> task = new FutureTask<>(callable);
		TickRegistry.SERVER.addSingleCallback(task);
		try {
			return task.get();
		} catch(InterruptedException | ExecutionException e){
			throw Throwables.propagate(e);
		}
	}
}
