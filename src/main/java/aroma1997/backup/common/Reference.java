/*
 * Holds the version string that AromaBackup passes to its mod annotation.
 */
package aroma1997.backup.common;

public class Reference {
	public static final String VERSION = "1.0.0";
}
