/*
 * Client listener with two jobs. It swaps the world selection screen's re-create button for a
 * restore button, and opens the restore GUI when that button is pressed. It also applies pending
 * chunk restores: when a server world loads for a dimension listed in coords, that world's chunk
 * loader is replaced by one that reads the chosen chunks from a backup. Those chunks are then
 * loaded and marked dirty, so the next save writes them into the world.
 */
package aroma1997.backup.recovery;

import aroma1997.backup.mc.AromaBackup;
import aroma1997.core.coremod.MCPNames;
import aroma1997.core.util.LocalizationHelper;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiWorldSelection;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.storage.AnvilChunkLoader;
import net.minecraft.world.chunk.storage.IChunkLoader;
import net.minecraft.world.gen.ChunkProviderServer;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.ReflectionHelper;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public class EventListener {

	public EventListener(){
		MinecraftForge.EVENT_BUS.register(this);
	}

	@SubscribeEvent
	public void initGui(GuiScreenEvent.InitGuiEvent.Post event){
		// The class is compared exactly, so subclasses of the world selection screen get no
		// button.
		if(event.getGui() == null || event.getGui().getClass() != GuiWorldSelection.class){
			return;
		}

		GuiButton tmp = null;
		for(GuiButton button : event.getButtonList()){
			// The re-create button is removed, and the restore button takes its slot at width / 2 + 4,
			// height - 28.
			if(button.id == GuiRestoreWorld.ID_RECREATE){
				tmp = button;
				break;
			}
		}
		if(tmp != null){
			event.getButtonList().remove(tmp);
		}
		// Id 50, 72 by 20 pixels, bound to this screen instance so that actionPerformed can check
		// it.
		event.getButtonList().add(new GuiRestoreButton(
				50,
				event.getGui().width / 2 + 4,
				event.getGui().height - 28,
				72,
				20,
				LocalizationHelper.localize("aromabackuprecovery:button.recover"),
				(GuiWorldSelection) event.getGui()));
	}

	@SubscribeEvent
	public void actionPerformed(GuiScreenEvent.ActionPerformedEvent.Post event){
		if(event.getButton() != null && event.getButton() instanceof GuiRestoreButton){
			// A press is handled only on the screen the button was created for.
			if(event.getGui() != ((GuiRestoreButton) event.getButton()).gui){
				return;
			}
			((GuiRestoreButton) event.getButton()).onPressed(event);
		}
	}

	/**
	 * Dimension id to pending chunk restore. Each entry is used by the first server world load of
	 * that dimension and then removed, or dropped when the world is left.
	 */
	public static Map<Integer, RestoreChunkInfo> coords = new HashMap<>();

	@SubscribeEvent
	public void loadWorld(WorldEvent.Load event){
		// Client worlds and dimensions without a pending restore are ignored, so the entry waits
		// for the server world of that dimension.
		if(!coords.containsKey(event.getWorld().provider.getDimension()) || !(event.getWorld() instanceof WorldServer)){
			return;
		}
		WorldServer world = (WorldServer) event.getWorld();
		RestoreChunkInfo info = coords.remove(event.getWorld().provider.getDimension());
		// If the provider's loader is not an Anvil loader, the same loader comes back and
		// reinstalling it changes nothing. The listed chunks are still loaded and marked dirty.
		IChunkLoader chunkLoader = createFakeChunkloader(world.getChunkProvider(), info);
		replaceChunkLoader(world.getChunkProvider(), chunkLoader);
		// Each listed chunk is loaded through the new loader, so it is read from the backup, and
		// it is dirtied so the next save stores it.
		for(ChunkPos pos : info.getChunkPositions()){
			Chunk chunk = world.getChunkFromChunkCoords(pos.x, pos.z);
			chunk.markDirty();
		}
	}

	@SubscribeEvent
	public void unloadWorld(WorldEvent.Unload event){
		// The overworld unloads when the world is left, so restores still pending then are not
		// applied to the next world loaded.
		if(event.getWorld() instanceof WorldServer && event.getWorld().provider.getDimension() == 0){
			coords.clear();
		}
	}

	@SuppressWarnings("MistakeFileNotFoundException")
	private IChunkLoader createFakeChunkloader(ChunkProviderServer chunkProvider, RestoreChunkInfo matcher){
		if(chunkProvider.chunkLoader instanceof AnvilChunkLoader){
			// The world's own Anvil save directory stays the default location, so chunks that
			// don't match still load normally.
			return new FakeChunkLoader(((AnvilChunkLoader) chunkProvider.chunkLoader).chunkSaveLocation, matcher);
		} else {
			AromaBackup.instance.logger.warn("Could nor create fake ChunkLoader. Continuing.");
			return chunkProvider.chunkLoader;
		}
	}

	private void replaceChunkLoader(ChunkProviderServer chunkProvider, IChunkLoader chunkLoader){
		// The provider's loader field is written by reflection, not plain assignment, with its
		// name looked up through MCPNames.
		ReflectionHelper.setPrivateValue(ChunkProviderServer.class, chunkProvider, chunkLoader, MCPNames.field("field_73247_e"));
	}

}
