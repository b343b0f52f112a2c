// Stand-in for the game engine (runs the game, draws and plays nothing).
package org.andengine.b.a;

/** Camera; the stand-in always works in 480x800 scene coordinates. */
public class a_2 {

	public a_2(float pX, float pY, float pWidth, float pHeight) {
	}
}
