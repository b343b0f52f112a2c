// Stand-in for the game engine (runs the game, draws and plays nothing).
package org.andengine.opengl.c.a.a;

import org.andengine.opengl.c.TextureManager;

/** Texture atlas; only its size matters, nothing is loaded. */
public class a_2 {

	final int width;
	final int height;

	public a_2(TextureManager pManager, int pWidth, int pHeight,
			org.andengine.opengl.c.f pOptions) {
		width = pWidth;
		height = pHeight;
	}

	public void i() {
	}

	public void l() {
	}
}
