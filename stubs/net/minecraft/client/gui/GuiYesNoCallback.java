/**
 * Stand-in for Minecraft 1.12.2's answer to a GuiYesNo.
 */
package net.minecraft.client.gui;

public interface GuiYesNoCallback {

	void confirmClicked(boolean result, int id);
}
