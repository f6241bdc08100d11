/**
 * Stand-in for Forge 1.12.2's mod metadata.
 */
package net.minecraftforge.fml.common;

public class ModMetadata {

	public String parent;
	public String version;
}
