// Stand-in for the game engine (runs the game, draws and plays nothing).
package org.andengine.a.c;

import android.content.Context;

import java.io.IOException;

/** Sound factory: opens the sound's asset, so that a missing file throws, and plays nothing. */
public class b {
	private static String basePath = "";

	public static void a(String pBasePath) {
		basePath = pBasePath;
	}

	public static a_2 a(SoundManager pManager, Context pContext, String pPath)
			throws IOException {
		pContext.getAssets().open(basePath + pPath).close();
		return new a_2();
	}
}
