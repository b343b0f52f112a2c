// Stand-in for the game engine (runs the game, draws and plays nothing).
package org.andengine.opengl.c.c;

/** Tiled region made by the region factory. */
public class f extends c {

	public f(float pTileWidth, float pTileHeight, int pTileCount) {
		super(pTileWidth, pTileHeight, pTileCount);
	}
}
