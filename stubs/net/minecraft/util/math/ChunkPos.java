/**
 * Stand-in for Minecraft 1.12.2's chunk position.
 */
package net.minecraft.util.math;

public class ChunkPos {

	public final int x;
	public final int z;

	public ChunkPos(int x, int z){
		this.x = x;
		this.z = z;
	}

	@Override
	public boolean equals(Object other){
		return other instanceof ChunkPos && ((ChunkPos) other).x == x && ((ChunkPos) other).z == z;
	}

	@Override
	public int hashCode(){
		// A different hash from Minecraft's ChunkPos; only equality matches it.
		return 31 * x + z;
	}
}
