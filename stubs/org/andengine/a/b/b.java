// Stand-in for the game engine (runs the game, draws and plays nothing).
package org.andengine.a.b;

import android.content.Context;

import java.io.IOException;

/** Music factory: opens the music's asset, so that a missing file throws, and plays nothing. */
public class b {
	private static String basePath = "";

	public static void a(String pBasePath) {
		basePath = pBasePath;
	}

	public static a_2 a(MusicManager pManager, Context pContext, String pPath)
			throws IOException {
		pContext.getAssets().open(basePath + pPath).close();
		return new a_2();
	}
}
