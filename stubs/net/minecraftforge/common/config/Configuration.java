/**
 * Stand-in for Forge 1.12.2's configuration file: "category {" lines, then "T:name=value" entries, then
 * "}". Comments are not written.
 */
package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class Configuration {

	private final File file;
	private final Map<String, Map<String, String>> categories = new TreeMap<>();
	private boolean changed;

	/**
	 * Unlike Forge, the constructor does not read the file, so load must be called before any
	 * getter.
	 */
	public Configuration(File file){
		this.file = file;
	}

	public void load(){
		if(!file.isFile()){
			return;
		}
		try {
			Map<String, String> category = null;
			for(String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)){
				line = line.trim();
				if(line.endsWith("{")){
					category = categories.computeIfAbsent(line.substring(0, line.length() - 1).trim(), c -> new LinkedHashMap<>());
				} else if(category != null && line.indexOf('=') > 0 && !line.startsWith("#")){
					category.put(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
				}
			}
		} catch(IOException e){
			throw new UncheckedIOException(e);
		}
	}

	private String get(String category, String key, String defaultValue){
		Map<String, String> entries = categories.computeIfAbsent(category, c -> new LinkedHashMap<>());
		if(!entries.containsKey(key)){
			entries.put(key, defaultValue);
			changed = true;
		}
		return entries.get(key);
	}

	public boolean getBoolean(String name, String category, boolean defaultValue, String comment){
		// Any text other than true reads as false here, where Forge falls back to the default.
		return Boolean.parseBoolean(get(category, "B:" + name, Boolean.toString(defaultValue)));
	}

	public int getInt(String name, String category, int defaultValue, int minValue, int maxValue, String comment){
		// A value that is not a number throws here, where Forge falls back to the default.
		return Math.max(minValue, Math.min(maxValue, Integer.parseInt(get(category, "I:" + name, Integer.toString(defaultValue)))));
	}

	public String getString(String name, String category, String defaultValue, String comment){
		return get(category, "S:" + name, defaultValue);
	}

	public boolean hasChanged(){
		return changed;
	}

	public void save(){
		file.getParentFile().mkdirs();
		try(PrintWriter out = new PrintWriter(file, "UTF-8")){
			for(Map.Entry<String, Map<String, String>> category : categories.entrySet()){
				out.println(category.getKey() + " {");
				category.getValue().forEach((key, value) -> out.println("    " + key + "=" + value));
				out.println("}");
			}
		} catch(IOException e){
			throw new UncheckedIOException(e);
		}
		changed = false;
	}
}
