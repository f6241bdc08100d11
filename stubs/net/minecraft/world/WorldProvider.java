/**
 * Stand-in for Minecraft 1.12.2's world provider: a dimension and its folder, DIM<id> but for the
 * overworld's.
 */
package net.minecraft.world;

public class WorldProvider {

	private final int dimension;

	public WorldProvider(int dimension){
		this.dimension = dimension;
	}

	public int getDimension(){
		return dimension;
	}

	public String getSaveFolder(){
		return dimension == 0 ? null : "DIM" + dimension;
	}
}
