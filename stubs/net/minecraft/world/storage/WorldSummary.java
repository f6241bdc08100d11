/**
 * Stand-in for Minecraft 1.12.2's world summary: the world's folder name.
 */
package net.minecraft.world.storage;

public class WorldSummary {

	private final String fileName;

	public WorldSummary(String fileName){
		this.fileName = fileName;
	}

	public String getFileName(){
		return fileName;
	}
}
