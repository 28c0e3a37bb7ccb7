package com.melvevio.games.junglebike;

/**
 * How the game speaks to the activity that hosts it.
 */
public interface GameCallback {
	
	public void sendMessage(int type);
	
	public void sendEvent(String label);
	
	public void trackScreen(String name);
	
}
