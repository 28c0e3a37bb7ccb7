package com.melvevio.games.junglebike;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

/**
 * The game. Its screens and art are not here yet: it clears its view to one plain colour.
 */
public class JungleBike extends ApplicationAdapter {
	
	final GameCallback callback;
	
	public JungleBike(GameCallback callback){
		this.callback = callback;
	}
	
	@Override
	public void render() {
		Gdx.gl.glClearColor(0.2f, 0.5f, 0.2f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}
	
}
