// Stand-in for the game engine (runs the game, draws and plays nothing).
package org.andengine.a.b;

/** Music manager. */
public class MusicManager {
}
