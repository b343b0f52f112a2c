// Stand-in for the game engine (runs the game, draws and plays nothing).
package org.andengine.input.a;

/** Touch event in scene coordinates. */
public class a_2 {

	private final float x;
	private final float y;
	private final int action;

	public a_2(float pX, float pY, int pAction) {
		x = pX;
		y = pY;
		action = pAction;
	}

	public float b() {
		return x;
	}

	public float c() {
		return y;
	}

	/** The MotionEvent action; 0 is down. */
	public int e() {
		return action;
	}
}
