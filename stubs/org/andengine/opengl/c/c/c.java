// Stand-in for the game engine (runs the game, draws and plays nothing).
package org.andengine.opengl.c.c;

/** Tiled region: its size is the size of one tile. */
public class c extends d {

	private final int tileCount;

	public c(float pTileWidth, float pTileHeight, int pTileCount) {
		super(pTileWidth, pTileHeight);
		tileCount = pTileCount;
	}

	public int i() {
		return tileCount;
	}
}
