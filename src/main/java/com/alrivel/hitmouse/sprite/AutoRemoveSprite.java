/*
 * Sprite that hands itself to scene.c. The constructor registers a handler whose a(float) call
 * checks whether V() is 24. On a match, it passes activity.a a Runnable that calls scene.c with
 * this sprite.
 */
package com.alrivel.hitmouse.sprite;

import org.andengine.c.e.a_2;
import org.andengine.ui.activity.BaseGameActivity;

public class AutoRemoveSprite extends a_2 {

	org.andengine.c.c.e scene;
	BaseGameActivity activity;

	public AutoRemoveSprite(BaseGameActivity activity,
			org.andengine.c.c.e scene, float pX, float pY,
			org.andengine.opengl.c.c.c pTextureRegion,
			org.andengine.opengl.d.e pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		this.scene = scene;
		this.activity = activity;

		registerRemovalCheck();
	}

	public void registerRemovalCheck() {
		a(new org.andengine.b.b.c() {
			@Override
			public void a(float pSecondsElapsed) {

				// 24 is also the last value in the list MouseSprite.spawnExplosionAt passes to its
				// explosion.
				if (V() == 24) {
					activity.a(new Runnable() {

						@Override
						public void run() {
							scene.c(AutoRemoveSprite.this);
						}
					});
				}
			}
		});
	}

}
