/*
 * Sprite that passes activity.a a Runnable calling scene.c with itself, pDelay milliseconds after
 * construction. The constructor posts a delayed Runnable to a main-looper Handler. That Runnable
 * sends message 1 back to the same Handler, and handleMessage then makes the call.
 */
package com.alrivel.hitmouse.sprite;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.andengine.c.e.a_2;
import org.andengine.ui.activity.BaseGameActivity;

public class DelayedActionSprite extends a_2 {

	BaseGameActivity activity;
	org.andengine.c.c.e scene;

	public DelayedActionSprite(BaseGameActivity activity,
			org.andengine.c.c.e scene, float pX, float pY, float pWidth,
			float pHeight, final int pDelay,
			org.andengine.opengl.c.c.c pTextureRegion,
			org.andengine.opengl.d.e pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pTextureRegion,
				pVertexBufferObjectManager);
		this.activity = activity;
		this.scene = scene;

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Message ms = handler.obtainMessage(1);
				handler.sendMessage(ms);
			}
		}, pDelay);
	}

	/**
	 * Field initializers run right after super(...), so handler already exists when the
	 * constructor body posts to it.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1: {

				try {
					activity.a(new Runnable() {

						@Override
						public void run() {
							scene.c(DelayedActionSprite.this);

						}
					});
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			}
			}
		}
	};
}
