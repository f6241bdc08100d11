/**
 * Stand-in for Minecraft 1.12.2's I18n: the en_us lang files of the loaded domains, "key=value" lines.
 */
package net.minecraft.client.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class I18n {

	private static final Map<String, String> LANG = new HashMap<>();

	public static void load(String domain) throws IOException{
		InputStream in = I18n.class.getResourceAsStream("/assets/" + domain + "/lang/en_us.lang");
		if(in == null){
			return;
		}
		try(BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))){
			for(String line; (line = reader.readLine()) != null;){
				int split = line.indexOf('=');
				if(split > 0 && !line.startsWith("#")){
					LANG.put(line.substring(0, split), line.substring(split + 1));
				}
			}
		}
	}

	public static String format(String key, Object... args){
		// A bad format throws here, while Minecraft's I18n returns an error text instead.
		return String.format(LANG.getOrDefault(key, key), args);
	}
}
