/**
 * Stand-in for Minecraft 1.12.2's world: one dimension, its chunks loaded on demand.
 */
package net.minecraft.world;

import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.storage.IChunkLoader;
import net.minecraft.world.gen.ChunkProviderServer;

/**
 * Unlike Minecraft's abstract World, this stub is concrete and builds its chunk provider itself.
 */
public class World {

	public final WorldProvider provider;
	protected final ChunkProviderServer chunkProvider;

	public World(WorldProvider provider, IChunkLoader chunkLoader){
		this.provider = provider;
		this.chunkProvider = new ChunkProviderServer(this, chunkLoader);
	}

	public Chunk getChunkFromChunkCoords(int chunkX, int chunkZ){
		return chunkProvider.provideChunk(chunkX, chunkZ);
	}
}
