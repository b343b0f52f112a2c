// Stand-in for the game engine (runs the game, draws and plays nothing).
package org.andengine.ui.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.b.Engine;

/** Game activity shown in a view of a layout. */
public abstract class SimpleLayoutGameActivity extends BaseGameActivity {

	private static final float CAMERA_WIDTH = 480;
	private static final float CAMERA_HEIGHT = 800;

	protected abstract int j();

	protected abstract int k();

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		setContentView(j());
		i(); // the options change nothing in the stand-in
		C = new Engine();
		m();
		scene = d();
		findViewById(k()).setOnTouchListener((View view, MotionEvent event) -> {
			float width = view.getWidth() > 0 ? view.getWidth() : CAMERA_WIDTH;
			float height = view.getHeight() > 0 ? view.getHeight() : CAMERA_HEIGHT;
			// Scales view pixels to the fixed 480x800 scene, skipping the camera and resolution
			// policy AndEngine would apply.
			scene.onTouch(new org.andengine.input.a.a_2(event.getX() * CAMERA_WIDTH / width,
					event.getY() * CAMERA_HEIGHT / height, event.getActionMasked()));
			return true;
		});
	}
}
