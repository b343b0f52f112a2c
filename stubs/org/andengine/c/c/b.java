// Stand-in for the game engine (runs the game, draws and plays nothing).
package org.andengine.c.c;

/** Area touch listener. */
public interface b {

	boolean a(org.andengine.input.a.a_2 pEvent, d pArea, float pX, float pY);
}
