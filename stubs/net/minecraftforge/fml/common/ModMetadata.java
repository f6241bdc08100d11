package net.minecraftforge.fml.common;

/**
 * Stand-in for Forge 1.12.2's mod metadata.
 */
public class ModMetadata {

	public String parent;
	public String version;
}
