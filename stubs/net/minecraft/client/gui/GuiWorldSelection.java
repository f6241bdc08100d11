/**
 * Stand-in for Minecraft 1.12.2's world selection screen: the worlds in saves/, "Play Selected World"
 * (button 1) and "Re-Create" (button 5), both enabled once a world is selected.
 */
package net.minecraft.client.gui;

import java.io.IOException;

import net.minecraft.client.resources.I18n;

public class GuiWorldSelection extends GuiScreen {

	private GuiButton selectButton;
	private GuiButton copyButton;
	private GuiListWorldSelection selectionList;

	@Override
	public void initGui(){
		selectionList = new GuiListWorldSelection(this, mc, width, height, 32, height - 64, 36);
		buttonList.add(selectButton = new GuiButton(1, width / 2 - 154, height - 52, 150, 20, I18n.format("selectWorld.select")));
		// Minecraft also adds Delete, Edit, Create and Cancel buttons; this stub has only these
		// two.
		buttonList.add(copyButton = new GuiButton(5, width / 2 + 4, height - 28, 72, 20, I18n.format("selectWorld.recreate")));
		selectWorld(null);
	}

	public void selectWorld(GuiListWorldSelectionEntry entry){
		// Minecraft also enables or disables the Delete and Edit buttons here.
		selectButton.enabled = entry != null;
		copyButton.enabled = entry != null;
	}

	@Override
	protected void actionPerformed(GuiButton button) throws IOException{
		GuiListWorldSelectionEntry entry = selectionList.getSelectedWorld();
		if(entry != null && button.id == 1){
			entry.joinWorld();
		} else if(entry != null && button.id == 5){
			entry.recreateWorld();
		}
	}

	@Override
	public void drawScreen(int mouseX, int mouseY, float partialTicks){
		selectionList.drawScreen(mouseX, mouseY, partialTicks);
		drawCenteredString(fontRenderer, I18n.format("selectWorld.title"), width / 2, 20, 0xFFFFFF);
		super.drawScreen(mouseX, mouseY, partialTicks);
	}

	@Override
	public void handleMouseInput() throws IOException{
		super.handleMouseInput();
		selectionList.handleMouseInput();
	}
}
