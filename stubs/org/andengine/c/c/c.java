// Stand-in for the game engine (runs the game, draws and plays nothing).
package org.andengine.c.c;

/** Scene touch listener, for touches no touch area took. */
public interface c {

	boolean a(e pScene, org.andengine.input.a.a_2 pEvent);
}
