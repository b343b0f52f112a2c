// Stand-in for the game engine (runs the game, draws and plays nothing).
package org.andengine.c.e;

import org.andengine.c.b_2;

/** Plain sprite, as big as its region. */
public class d extends b_2 {

	public d(float pX, float pY, org.andengine.opengl.c.c.d pRegion,
			org.andengine.opengl.d.e pVertexBufferManager) {
		super(pX, pY, pRegion.getWidth(), pRegion.getHeight());
	}
}
