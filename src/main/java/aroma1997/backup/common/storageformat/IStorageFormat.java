package aroma1997.backup.common.storageformat;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.function.Function;

public interface IStorageFormat<T extends IBackupInfo> {

	/**
	 * Writes a backup of the files (file to name inside the backup) to target: a full one when parent
	 * is null, else one holding only what changed since parent.
	 *
	 * @throws java.nio.file.FileAlreadyExistsException when target exists.
	 */
	T createBackup(IBackupInfo parent, File target, Map<File, String> files, int compressionRate, IBackupStats stats) throws IOException;

	/**
	 * Writes each file the world had when the backup was made to to.apply(its name).
	 */
	void restoreBackup(IBackupInfo info, Function<String, File> to) throws IOException;

	T readBackup(File file) throws IOException;
}
