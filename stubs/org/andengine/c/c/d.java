// Stand-in for the game engine (runs the game, draws and plays nothing).
package org.andengine.c.c;

/** Touch area. */
public interface d {

	boolean a(org.andengine.input.a.a_2 pEvent, float pLocalX, float pLocalY);
}
