/**
 * Stand-in for Minecraft 1.12.2's chunk: its content is plain text.
 */
package net.minecraft.world.chunk;

public class Chunk {

	public final int x;
	public final int z;
	public final String content;
	public boolean dirty;

	public Chunk(int x, int z, String content){
		this.x = x;
		this.z = z;
		this.content = content;
	}

	public void markDirty(){
		dirty = true;
	}
}
