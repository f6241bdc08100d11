/**
 * Stand-in for Minecraft 1.12.2's scrolling list, without scrolling: rows 220 wide and centred from
 * top + 4 down, each printed as "row N at X,Y" before it is drawn; a click on a row selects it.
 */
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public abstract class GuiSlot {

	protected final Minecraft mc;
	protected int width;
	protected int height;
	protected int top;
	protected int bottom;
	protected final int slotHeight;

	public GuiSlot(Minecraft mcIn, int width, int height, int topIn, int bottomIn, int slotHeightIn){
		this.mc = mcIn;
		this.width = width;
		this.height = height;
		this.top = topIn;
		this.bottom = bottomIn;
		this.slotHeight = slotHeightIn;
	}

	protected abstract int getSize();

	protected abstract void elementClicked(int slotIndex, boolean isDoubleClick, int mouseX, int mouseY);

	protected abstract boolean isSelected(int slotIndex);

	protected abstract void drawBackground();

	protected abstract void drawSlot(int slotIndex, int x, int y, int height, int mouseX, int mouseY, float partialTicks);

	protected int getContentHeight(){
		return getSize() * slotHeight;
	}

	public int getListWidth(){
		return 220;
	}

	/**
	 * Ignores the IDs; Minecraft keeps them so actionPerformed can scroll the list.
	 */
	public void registerScrollButtons(int scrollUpButtonID, int scrollDownButtonID){
	}

	public void actionPerformed(GuiButton button){
	}

	public void drawScreen(int mouseX, int mouseY, float partialTicks){
		drawBackground();
		int x = width / 2 - getListWidth() / 2 + 2;
		for(int i = 0; i < getSize() && top + 4 + (i + 1) * slotHeight <= bottom; i++){
			int y = top + 4 + i * slotHeight;
			System.out.println("row " + i + " at " + x + "," + y + (isSelected(i) ? " selected" : ""));
			drawSlot(i, x, y, slotHeight - 4, mouseX, mouseY, partialTicks);
		}
	}

	public void handleMouseInput(){
		int offset = mc.clickY - top - 4;
		if(mc.clicking && mc.clickY <= bottom && offset >= 0 && Math.abs(mc.clickX - width / 2) <= getListWidth() / 2
				&& offset / slotHeight < getSize()){
			// Always passes false; Minecraft reports a double click on the same row within 250 ms.
			elementClicked(offset / slotHeight, false, mc.clickX, mc.clickY);
		}
	}
}
