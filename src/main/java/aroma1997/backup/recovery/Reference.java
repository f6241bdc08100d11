/*
 * Holds the mod id, display name, parent mod id and a version taken from the common Reference.
 */
package aroma1997.backup.recovery;

public class Reference {
	public static final String MOD_ID = "aromabackuprecovery";
	public static final String MOD_NAME = "AromaBackupRecovery";
	public static final String VERSION = aroma1997.backup.common.Reference.VERSION;
	public static final String PARENT_ID = "AromaBackup";
}
