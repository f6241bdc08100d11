package net.minecraft.util.datafix;

/**
 * Stand-in for Minecraft 1.12.2's data fixer, which the stand-in chunks don't need.
 */
public class DataFixer {
}
