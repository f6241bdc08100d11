/**
 * Stand-in for Minecraft 1.12.2's chunk loader: no region files, each chunk is the plain file
 * region/c.X.Z below chunkSaveLocation.
 */
package net.minecraft.world.chunk.storage;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.minecraft.util.datafix.DataFixer;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;

public class AnvilChunkLoader implements IChunkLoader {

	public File chunkSaveLocation;

	public AnvilChunkLoader(File chunkSaveLocationIn, DataFixer dataFixerIn){
		this.chunkSaveLocation = chunkSaveLocationIn;
	}

	private File chunkFile(int x, int z){
		return new File(chunkSaveLocation, "region/c." + x + "." + z);
	}

	/**
	 * @return The chunk as the first element, or null when it was never saved.
	 */
	public Object[] loadChunk__Async(World world, int x, int z) throws IOException{
		File file = chunkFile(x, z);
		return file.isFile() ? new Object[]{new Chunk(x, z, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))} : null;
	}

	@Override
	public Chunk loadChunk(World world, int x, int z) throws IOException{
		Object[] data = loadChunk__Async(world, x, z);
		return data == null ? null : (Chunk) data[0];
	}

	@Override
	public void saveChunk(World world, Chunk chunk) throws IOException{
		File file = chunkFile(chunk.x, chunk.z);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), chunk.content.getBytes(StandardCharsets.UTF_8));
	}
}
