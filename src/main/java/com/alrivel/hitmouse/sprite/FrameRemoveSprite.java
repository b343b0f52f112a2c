/*
 * Sprite whose constructor registers a handler that checks V() on each a(float) call. When V()
 * equals the given frame, the handler passes activity.a a Runnable that calls scene.c with this
 * sprite.
 */
package com.alrivel.hitmouse.sprite;

import org.andengine.c.e.a_2;
import org.andengine.ui.activity.BaseGameActivity;

public class FrameRemoveSprite extends a_2 {

	org.andengine.c.c.e scene;
	BaseGameActivity activity;

	public FrameRemoveSprite(BaseGameActivity activity,
			org.andengine.c.c.e scene, float pX, float pY,
			org.andengine.opengl.c.c.c pTextureRegion,
			org.andengine.opengl.d.e pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		this.scene = scene;
		this.activity = activity;

		// The target is pTextureRegion.i() minus 1 and is fixed at construction. For example, an
		// i() of 8 gives 7.
		registerFrameRemoval(pTextureRegion.i()-1);
	}

	public void registerFrameRemoval(final int frame) {
		a(new org.andengine.b.b.c() {
			@Override
			public void a(float pSecondsElapsed) {

				if (V() == frame) {
					activity.a(new Runnable() {

						@Override
						public void run() {
							scene.c(FrameRemoveSprite.this);
						}
					});
				}
			}
		});
	}

}
