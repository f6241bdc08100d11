package aroma1997.backup.common.storageformat;

import java.util.HashMap;
import java.util.Map;

public final class StorageFormatRegistry {

	public static final StorageFormatRegistry INSTANCE = new StorageFormatRegistry();

	/**
	 * By name, which is also the file extension of the backups in that format.
	 */
	private final Map<String, IStorageFormat<?>> formats = new HashMap<>();

	private StorageFormatRegistry(){
		formats.put("zip", new ZipStorageFormat());
	}

	public IStorageFormat<?> getStorageFormat(String name){
		return formats.get(name);
	}
}
