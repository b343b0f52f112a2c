// Stand-in for the game engine (runs the game, draws and plays nothing).
package org.andengine.b.b;

/** Update handler, called on every tick of the entity it is registered on. */
public interface c {

	void a(float pSecondsElapsed);
}
