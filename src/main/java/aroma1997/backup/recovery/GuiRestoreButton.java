/*
 * Restore button for the world selection screen. Each time it draws, it copies the enabled state
 * of a button read from that screen by reflection. When pressed, it opens GuiRestoreWorld for the
 * selected save and passes the screen along.
 */
package aroma1997.backup.recovery;

import aroma1997.core.coremod.MCPNames;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiWorldSelection;
import net.minecraft.world.storage.WorldSummary;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.fml.relauncher.ReflectionHelper;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public class GuiRestoreButton extends GuiButton {
	final GuiWorldSelection gui;

	public GuiRestoreButton(int buttonId, int x, int y, int widthIn, int heightIn, String buttonText, GuiWorldSelection gui){
		super(buttonId, x, y, widthIn, heightIn, buttonText);
		this.gui = gui;
	}

	@Override
	public void drawButton(Minecraft mc, int mouseX, int mouseY, float partialTicks){
		// Re-read on every draw, so the button tracks the screen's button without needing a
		// listener.
		this.enabled = shouldBeEnabled();
		super.drawButton(mc, mouseX, mouseY, partialTicks);
	}

	private boolean shouldBeEnabled(){
		// The screen's button is looked up through MCPNames and reflection each time, since it is
		// a private field of GuiWorldSelection.
		return ((GuiButton) ReflectionHelper.getPrivateValue(GuiWorldSelection.class, gui, MCPNames.field("field_146641_z"))).enabled;
	}

	void onPressed(GuiScreenEvent.ActionPerformedEvent.Post event){
		WorldSummary world = GuiRestoreChunk.getSelectedSave(gui);
		// With no save selected, the press does nothing.
		if(world == null){
			return;
		}
		Minecraft.getMinecraft().displayGuiScreen(new GuiRestoreWorld(world.getFileName(), gui));
	}

}
