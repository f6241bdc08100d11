package aroma1997.backup.mc.api;

import java.io.File;

import net.minecraftforge.fml.common.eventhandler.Event;

/**
 * Forge Events for Backups, in case someone needs that.
 *
 * There are two event classes:
 * - {@link BackupStartEvent} - To be posted when the backup process starts.
 * - {@link BackupDoneEvent} - To be posted when the backup has been finished and saved.
 */
@Deprecated
public class BackupEvent extends Event {

	/**
	 * Protected, so only the two subclasses below are posted.
	 */
	protected BackupEvent(){
	}

	/**
	 * Posted, when the backup starts.
	 */
	public static class BackupStartEvent extends BackupEvent {

	}

	/**
	 * Posted, when the backup has completed.
	 */
	public static class BackupDoneEvent extends BackupEvent {

		/**
		 * The file reported by the storage format for the backup just created.
		 */
		public final File backup;

		public BackupDoneEvent(File backup){
			this.backup = backup;
		}

	}
}
