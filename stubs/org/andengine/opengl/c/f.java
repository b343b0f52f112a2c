// Stand-in for the game engine (runs the game, draws and plays nothing).
package org.andengine.opengl.c;

/** Texture options. */
public class f {

	public static final f f = new f();

	private f() {
	}
}
