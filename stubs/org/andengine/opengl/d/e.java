// Stand-in for the game engine (runs the game, draws and plays nothing).
package org.andengine.opengl.d;

/** Vertex-buffer manager. */
public class e {
}
