package net.minecraft.client.gui;

/**
 * Stand-in for Minecraft 1.12.2's answer to a GuiYesNo.
 */
public interface GuiYesNoCallback {

	void confirmClicked(boolean result, int id);
}
