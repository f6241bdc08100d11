/*
 * Holds the backup settings as mutable public fields of one shared instance, filled by load from
 * the aromabackup configuration with a default and range for each value. load writes the file back
 * only when reading it added or corrected entries. getBackupFile combines location and compression
 * into each backup's path, and shouldSaveDimension answers from the excluded set.
 */
package aroma1997.backup.mc;

import aroma1997.core.config.Conf;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import net.minecraftforge.common.config.Configuration;

public class Config {

	public static Config instance = new Config();

	public String location;
	public String compression;
	public int compressionRate;
	public int toCreateincremental;
	public int toKeepFull;
	public int toKeepIncremental;
	public boolean skipBackup;
	/**
	 * Minutes between two scheduled backups.
	 */
	public int backupInterval;
	final Set<Integer> excludedDimensions = new HashSet<>();

	private Config(){
	}

	void load(){
		Configuration config = Conf.getConfig("aromabackup");
		config.load();

		location = config.getString("location", "general", "backups", "The folder the backups are stored in.");
		compression = config.getString("compression", "general", "zip", "The storage format of the backups.");
		// The range 0 to 9 matches the levels ZipOutputStream.setLevel takes.
		compressionRate = config.getInt("compressionRate", "general", 5, 0, 9, "How strongly the backups are compressed, from 0 to 9.");
		toCreateincremental = config.getInt("toCreateincremental", "general", 5, 0, 1000,
				"How many incremental backups follow one another before the next full backup.");
		toKeepFull = config.getInt("toKeepFull", "general", 5, 1, 1000, "How many full backups are kept.");
		toKeepIncremental = config.getInt("toKeepIncremental", "general", 20, 0, 1000, "How many incremental backups are kept.");
		skipBackup = config.getBoolean("skipBackup", "general", true, "Skip scheduled backups when no player was online since the last one.");
		backupInterval = config.getInt("backupInterval", "general", 30, 1, 100000, "Minutes between two scheduled backups.");
		// Entries are trimmed and blank ones skipped, so "-1, 1" gives -1 and 1 and the empty
		// default gives nothing; a non-numeric entry throws NumberFormatException. load adds to
		// the set without clearing it first.
		for(String dim : config.getString("excludedDimensions", "general", "", "Comma-separated ids of the dimensions left out of backups.").split(",")){
			if(!dim.trim().isEmpty()){
				excludedDimensions.add(Integer.parseInt(dim.trim()));
			}
		}

		if(config.hasChanged()){
			config.save();
		}
	}

	public boolean shouldSaveDimension(int dim){
		return !excludedDimensions.contains(dim);
	}

	/**
	 * location/worldName/worldName-date.compression
	 */
	public File getBackupFile(String worldName, Date date){
		// The date has one-second resolution, so two backups of one world within the same second
		// map to the same file, and createBackup then refuses the second.
		return new File(location, worldName + "/" + worldName + "-" + new SimpleDateFormat("yyyy-MM-dd--HH-mm-ss").format(date) + "." + compression);
	}
}
