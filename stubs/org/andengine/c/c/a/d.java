// Stand-in for the game engine (runs the game, draws and plays nothing).
package org.andengine.c.c.a;

/** Background made of a sprite. */
public class d {

	private final org.andengine.c.e.d sprite;

	public d(org.andengine.c.e.d pSprite) {
		sprite = pSprite;
	}
}
