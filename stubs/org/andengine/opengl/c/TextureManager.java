// Stand-in for the game engine (runs the game, draws and plays nothing).
package org.andengine.opengl.c;

/** Texture manager; nothing is read or uploaded. */
public class TextureManager {

	public void a(org.andengine.opengl.c.a.a.a_2 pAtlas) {
	}
}
