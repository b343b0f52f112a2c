// Stand-in for the game engine (runs the game, draws and plays nothing).
package org.andengine.opengl.c.a.a;

import android.content.Context;

import org.andengine.opengl.c.c.d;
import org.andengine.opengl.c.c.f;

/** Region factory; image files are never read. */
public class b {

	public static void a(String pBasePath) {
	}

	public static d a(a_2 pAtlas, Context pContext, String pPath, int pX, int pY) {
		// Sized from the atlas, not from the image as in AndEngine.
		return new d(pAtlas.width - pX, pAtlas.height - pY);
	}

	public static f a(a_2 pAtlas, Context pContext, String pPath, int pX, int pY,
			int pColumns, int pRows) {
		return new f(pAtlas.width / pColumns, pAtlas.height / pRows, pColumns * pRows);
	}
}
