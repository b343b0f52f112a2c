// Stand-in for the game engine (runs the game, draws and plays nothing).
package org.andengine.opengl.c.c;

/** Texture region of a given size. */
public class d {

	private final float width;
	private final float height;

	public d(float pWidth, float pHeight) {
		width = pWidth;
		height = pHeight;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}
