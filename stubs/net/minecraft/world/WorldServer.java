/**
 * Stand-in for Minecraft 1.12.2's server world: saving writes its dirty chunks below its folder.
 */
package net.minecraft.world;

import java.io.File;

import net.minecraft.world.chunk.storage.AnvilChunkLoader;
import net.minecraft.world.gen.ChunkProviderServer;

public class WorldServer extends World {

	public boolean disableLevelSaving;

	public WorldServer(File folder, int dimension){
		super(new WorldProvider(dimension), new AnvilChunkLoader(folder, null));
	}

	public void saveAllChunks(boolean all, Object progressCallback){
		if(!disableLevelSaving){
			chunkProvider.saveChunks();
		}
	}

	public void flushToDisk(){
	}

	public ChunkProviderServer getChunkProvider(){
		return chunkProvider;
	}
}
