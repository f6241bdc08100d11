/**
 * Stand-in for Minecraft 1.12.2's chunk loader.
 */
package net.minecraft.world.chunk.storage;

import java.io.IOException;

import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;

/**
 * Declares only loading and saving; Forge's real interface has more methods.
 */
public interface IChunkLoader {

	Chunk loadChunk(World world, int x, int z) throws IOException;

	void saveChunk(World world, Chunk chunk) throws IOException;
}
