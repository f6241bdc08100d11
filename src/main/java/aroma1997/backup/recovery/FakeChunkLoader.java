/*
 * Anvil chunk loader that reads chosen chunks from a backup folder. The first load of each chunk
 * matched by the RestoreChunkInfo comes from the backup, and every other load comes from the
 * world's own folder.
 */
package aroma1997.backup.recovery;

import aroma1997.backup.mc.AromaBackup;
import aroma1997.core.coremod.MCPNames;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.World;
import net.minecraft.world.chunk.storage.AnvilChunkLoader;
import net.minecraftforge.fml.relauncher.ReflectionHelper;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public class FakeChunkLoader extends AnvilChunkLoader {

	private File fakeFile;
	private RestoreChunkInfo matcher;
	/**
	 * Positions already read from the backup. A matched chunk comes from the backup only once per
	 * loader, and later loads, such as after it unloads, use the world folder.
	 */
	private List<ChunkPos> replaced = new LinkedList<>();

	public FakeChunkLoader(File defaultFile, RestoreChunkInfo matcher){
		super(defaultFile, Minecraft.getMinecraft().getDataFixer());
		this.fakeFile = matcher.getFile();
		this.matcher = matcher;
	}

	@Override
	public Object[] loadChunk__Async(World world, int x, int z) throws IOException {
		if(matcher.matches(x, z) && !replaced.contains(new ChunkPos(x, z))){
			File file = this.fakeFile;
			// Overworld chunks sit at the backup root. Other dimensions read from their save
			// folder inside it.
			if(world.provider.getDimension() != 0){
				file = new File(file, world.provider.getSaveFolder());
			}
			File fileStore = this.chunkSaveLocation;
			// chunkSaveLocation is pointed at the backup only for this read and reset right after,
			// also when the read fails.
			ReflectionHelper.setPrivateValue(AnvilChunkLoader.class, this, file, MCPNames.field("field_75825_d"));
			AromaBackup.instance.logger.info("Loading chunk " + x + " " + z + " from " + this.chunkSaveLocation.getCanonicalPath());
			Object[] o;
			try {
				o = super.loadChunk__Async(world, x, z);
			} finally {
				ReflectionHelper.setPrivateValue(AnvilChunkLoader.class, this, fileStore, MCPNames.field("field_75825_d"));
			}
			// Only recorded after a successful read; if the read throws, this is skipped and the
			// chunk is tried from the backup again.
			this.replaced.add(new ChunkPos(x, z));
			return o;
		} else {
			return super.loadChunk__Async(world, x, z);
		}
	}
}
