/**
 * Stand-in for Minecraft 1.12.2's player list: the names of the players online; chat is printed.
 */
package net.minecraft.server.management;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlayerList {

	private final List<String> players = new CopyOnWriteArrayList<>();

	public List<String> getPlayers(){
		return players;
	}

	public void sendMessage(String message){
		System.out.println("chat: " + message);
	}
}
