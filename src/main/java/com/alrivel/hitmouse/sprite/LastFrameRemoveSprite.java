/*
 * Uses the same removal check as FrameRemoveSprite, but the constructor does not register it.
 * Callers must call registerLastFrameCheck, which targets T().i() minus 1 from the sprite's
 * current T().
 */
package com.alrivel.hitmouse.sprite;

import org.andengine.c.e.a_2;
import org.andengine.ui.activity.BaseGameActivity;

public class LastFrameRemoveSprite extends a_2 {

	org.andengine.c.c.e scene;
	BaseGameActivity activity;

	public LastFrameRemoveSprite(BaseGameActivity activity,
			org.andengine.c.c.e scene, float pX, float pY,
			org.andengine.opengl.c.c.c pTextureRegion,
			org.andengine.opengl.d.e pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		this.scene = scene;
		this.activity = activity;
	}
	
	public void registerLastFrameCheck() {
		// This is read once when the check is registered, so a later change to T() does not move
		// the target.
		final int lastFrame = T().i()-1; 
		
		a(new org.andengine.b.b.c() {
			@Override
			public void a(float pSecondsElapsed) {

				if (V() == lastFrame) {
					activity.a(new Runnable() {

						@Override
						public void run() {
							scene.c(LastFrameRemoveSprite.this);
						}
					});
				}
			}
		});
	}

	

}
