// Stand-in for the game engine (runs the game, draws and plays nothing).
package org.andengine.d.e;

import android.util.Log;

/** Log. */
public class a {

	public static void b(String pMessage) {
		Log.d("Engine", pMessage);
	}

	public static void d(String pMessage) {
		Log.w("Engine", pMessage);
	}
}
