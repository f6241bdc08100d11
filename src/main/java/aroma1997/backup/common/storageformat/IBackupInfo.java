package aroma1997.backup.common.storageformat;

import java.io.File;

/**
 * One backup on disk. The natural order is by creation date, oldest first.
 */
public interface IBackupInfo extends Comparable<IBackupInfo> {

	/**
	 * @return 0 for a full backup, the parent's amount + 1 for an incremental one.
	 */
	int getAmountParents();

	boolean isIncremental();

	String getIdentifier();

	void delete(File location);

	File getFile();

	IStorageFormat<?> getStorageFormat();

	IBackupStats getBackupStats();

	@Override
	default int compareTo(IBackupInfo other){
		return getBackupStats().getCreationDate().compareTo(other.getBackupStats().getCreationDate());
	}
}
