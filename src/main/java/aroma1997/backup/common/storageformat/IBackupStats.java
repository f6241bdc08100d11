package aroma1997.backup.common.storageformat;

import java.util.Date;

/**
 * What a backup records of itself: the world it was made of and when.
 */
public interface IBackupStats {

	Date getCreationDate();

	String getWorldName();

	class BackupStats implements IBackupStats {

		private final Date creationDate;
		private final String worldName;

		public BackupStats(Date creationDate, String worldName){
			this.creationDate = creationDate;
			this.worldName = worldName;
		}

		@Override
		public Date getCreationDate(){
			return creationDate;
		}

		@Override
		public String getWorldName(){
			return worldName;
		}
	}
}
