// Stand-in for the game engine (runs the game, draws and plays nothing).
package org.andengine.b.c.a;

/** Resolution policy. */
public class b {
}
