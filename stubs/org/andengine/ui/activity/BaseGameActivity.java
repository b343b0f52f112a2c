// Stand-in for the game engine (runs the game, draws and plays nothing).
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.andengine.a.b.MusicManager;
import org.andengine.a.c.SoundManager;
import org.andengine.b.Engine;
import org.andengine.opengl.c.TextureManager;

/** Game activity: ticks the scene on the main looper while resumed. */
public abstract class BaseGameActivity extends Activity {

	private static final long TICK_MS = 16;

	public Engine C;
	org.andengine.c.c.e scene;
	private final SoundManager soundManager = new SoundManager();
	private final MusicManager musicManager = new MusicManager();
	private final Queue<Runnable> queue = new ConcurrentLinkedQueue<Runnable>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private long lastTick;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// Queued runnables and the scene tick both run here on the main thread, while
			// AndEngine runs them on its own update thread.
			long now = SystemClock.uptimeMillis();
			float seconds = (now - lastTick) / 1000f;
			lastTick = now;
			Runnable runnable;
			while ((runnable = queue.poll()) != null) {
				runnable.run();
			}
			if (scene != null) {
				scene.onTick(seconds);
			}
			handler.postDelayed(this, TICK_MS);
		}
	};

	public abstract org.andengine.b.c.b i();

	protected abstract void m();

	protected abstract org.andengine.c.c.e d();

	/** Runs the runnable on the next tick. */
	public void a(Runnable pRunnable) {
		queue.add(pRunnable);
	}

	public org.andengine.opengl.d.e w() {
		return C.g();
	}

	public TextureManager x() {
		return C.h();
	}

	public SoundManager y() {
		return soundManager;
	}

	public MusicManager z() {
		return musicManager;
	}

	public org.andengine.c.c.e getScene() {
		return scene;
	}

	@Override
	protected void onResume() {
		super.onResume();
		lastTick = SystemClock.uptimeMillis();
		handler.removeCallbacks(tick);
		handler.postDelayed(tick, TICK_MS);
	}

	@Override
	protected void onPause() {
		handler.removeCallbacks(tick);
		super.onPause();
	}
}
