/**
 * Replacement for the core library's core mod: the game folder, the working directory.
 */
package aroma1997.core.coremod;

import java.io.File;

public class CoreMod {

	public static File mcLocation = new File(".");
}
