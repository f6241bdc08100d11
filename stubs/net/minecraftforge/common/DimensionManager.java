/**
 * Stand-in for Forge 1.12.2's dimension registry: the three vanilla dimensions.
 */
package net.minecraftforge.common;

public class DimensionManager {

	public static Integer[] getStaticDimensionIDs(){
		return new Integer[]{0, -1, 1};
	}
}
