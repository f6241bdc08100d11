/**
 * Stand-in for Minecraft 1.12.2's list of worlds on the world selection screen.
 */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.storage.WorldSummary;

public class GuiListWorldSelection extends GuiSlot {

	private final GuiWorldSelection worldSelection;
	private final List<GuiListWorldSelectionEntry> entries = new ArrayList<>();
	private int selectedIdx = -1;

	public GuiListWorldSelection(GuiWorldSelection worldSelection, Minecraft mc, int width, int height, int top, int bottom, int slotHeight){
		super(mc, width, height, top, bottom, slotHeight);
		this.worldSelection = worldSelection;
		// Keeps the save list's order, unlike Minecraft, which sorts the summaries first.
		for(WorldSummary summary : mc.getSaveLoader().getSaveList()){
			entries.add(new GuiListWorldSelectionEntry(worldSelection, summary));
		}
	}

	public GuiListWorldSelectionEntry getSelectedWorld(){
		return selectedIdx >= 0 && selectedIdx < getSize() ? entries.get(selectedIdx) : null;
	}

	@Override
	protected int getSize(){
		return entries.size();
	}

	@Override
	protected void elementClicked(int slotIndex, boolean isDoubleClick, int mouseX, int mouseY){
		selectedIdx = slotIndex;
		worldSelection.selectWorld(getSelectedWorld());
	}

	@Override
	protected boolean isSelected(int slotIndex){
		return slotIndex == selectedIdx;
	}

	@Override
	protected void drawBackground(){
	}

	@Override
	protected void drawSlot(int slotIndex, int x, int y, int height, int mouseX, int mouseY, float partialTicks){
		entries.get(slotIndex).drawEntry(x, y);
	}
}
