package net.minecraftforge.fml.relauncher;

/**
 * Stand-in for Forge 1.12.2's sides.
 */
public enum Side {
	CLIENT,
	SERVER
}
