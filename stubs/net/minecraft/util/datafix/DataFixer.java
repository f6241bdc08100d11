/**
 * Stand-in for Minecraft 1.12.2's data fixer, which the stand-in chunks don't need.
 */
package net.minecraft.util.datafix;

public class DataFixer {
}
