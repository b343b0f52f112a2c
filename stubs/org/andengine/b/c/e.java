// Stand-in for the game engine (runs the game, draws and plays nothing).
package org.andengine.b.c;

/** Screen orientation. */
public enum e {
	PORTRAIT_FIXED
}
