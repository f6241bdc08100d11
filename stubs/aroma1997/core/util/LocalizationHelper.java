/**
 * Replacement for the core library's localization helper, through the host's lang files.
 */
package aroma1997.core.util;

import net.minecraft.client.resources.I18n;

public class LocalizationHelper {

	public static String localize(String key){
		return I18n.format(key);
	}

	public static String localizeFormatted(String key, Object... args){
		return I18n.format(key, args);
	}
}
