/**
 * Stand-in for Minecraft 1.12.2's server chunk provider: loads chunks through chunkLoader (an empty one
 * when none was saved) and saves the dirty ones.
 */
package net.minecraft.world.gen;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.storage.IChunkLoader;

public class ChunkProviderServer {

	public IChunkLoader chunkLoader;
	private final World world;
	private final Map<ChunkPos, Chunk> loadedChunks = new HashMap<>();

	public ChunkProviderServer(World world, IChunkLoader chunkLoader){
		this.world = world;
		this.chunkLoader = chunkLoader;
	}

	public synchronized Chunk provideChunk(int x, int z){
		ChunkPos pos = new ChunkPos(x, z);
		if(!loadedChunks.containsKey(pos)){
			try {
				Chunk chunk = chunkLoader.loadChunk(world, x, z);
				// A chunk that was never saved becomes an empty one here, where Minecraft
				// generates terrain for it.
				loadedChunks.put(pos, chunk == null ? new Chunk(x, z, "") : chunk);
			} catch(IOException e){
				throw new UncheckedIOException(e);
			}
		}
		return loadedChunks.get(pos);
	}

	/**
	 * Takes no argument and returns nothing, unlike Minecraft's saveChunks(boolean).
	 */
	public synchronized void saveChunks(){
		try {
			for(Chunk chunk : loadedChunks.values()){
				if(chunk.dirty){
					chunkLoader.saveChunk(world, chunk);
					chunk.dirty = false;
				}
			}
		} catch(IOException e){
			throw new UncheckedIOException(e);
		}
	}
}
