// Stand-in for the game engine (runs the game, draws and plays nothing).
package org.andengine.a.b;

import android.content.Context;

import java.io.IOException;

/** Music factory; music files are never read. */
public class b {

	public static void a(String pBasePath) {
	}

	public static a_2 a(MusicManager pManager, Context pContext, String pPath)
			throws IOException {
		return new a_2();
	}
}
