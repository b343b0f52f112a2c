// Stand-in for the game engine (runs the game, draws and plays nothing).
package org.andengine.c.a;

import org.andengine.c.b_2;

/** Modifier wrapping a path modifier. */
public class e {

	private final g modifier;

	public e(g pModifier) {
		modifier = pModifier;
	}

	/** Returns true once finished. */
	public boolean onUpdate(float pSecondsElapsed, b_2 pEntity) {
		return modifier.update(pSecondsElapsed, pEntity);
	}
}
