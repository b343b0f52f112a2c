// Stand-in for the game engine (runs the game, draws and plays nothing).
package org.andengine.c.e;

import org.andengine.c.b_2;

/** Animated (tiled) sprite, also a touch area. */
public class a_2 extends b_2 implements org.andengine.c.c.d {

	/** Animation listener. */
	public interface a {
		void a(a_2 pSprite, int pInitialLoopCount);

		void a(a_2 pSprite, int pOldFrameIndex, int pNewFrameIndex);

		void b(a_2 pSprite, int pRemainingLoopCount, int pInitialLoopCount);

		void a(a_2 pSprite);
	}

	private final org.andengine.opengl.c.c.c region;
	private final org.andengine.opengl.d.e vertexBufferManager;
	private int tile;
	private long[] durations;
	private int[] frames;
	private a listener;
	private int step;
	private float frameTime;

	public a_2(float pX, float pY, org.andengine.opengl.c.c.c pRegion,
			org.andengine.opengl.d.e pVertexBufferManager) {
		this(pX, pY, pRegion == null ? 0 : pRegion.getWidth(), pRegion == null ? 0
				: pRegion.getHeight(), pRegion, pVertexBufferManager);
	}

	public a_2(float pX, float pY, float pWidth, float pHeight,
			org.andengine.opengl.c.c.c pRegion, org.andengine.opengl.d.e pVertexBufferManager) {
		super(pX, pY, pWidth, pHeight);
		region = pRegion;
		vertexBufferManager = pVertexBufferManager;
	}

	/** Sets the current tile and stops the animation. */
	public synchronized void e(int pTile) {
		frames = null;
		tile = pTile;
	}

	public int V() {
		return tile;
	}

	public int W() {
		return region.i();
	}

	public org.andengine.opengl.c.c.c T() {
		return region;
	}

	public org.andengine.opengl.d.e M() {
		return vertexBufferManager;
	}

	/** Animates all tiles in a loop, each pDuration ms. */
	public void a(long pDuration) {
		a(pDuration, (a) null);
	}

	public void a(long pDuration, a pListener) {
		long[] allDurations = new long[W()];
		int[] allFrames = new int[allDurations.length];
		for (int i = 0; i < allFrames.length; i++) {
			allDurations[i] = pDuration;
			allFrames[i] = i;
		}
		animate(allDurations, allFrames, pListener);
	}

	public void a(long[] pDurations, int[] pFrames) {
		animate(pDurations, pFrames, null);
	}

	private synchronized void animate(long[] pDurations, int[] pFrames, a pListener) {
		durations = pDurations;
		frames = pFrames;
		listener = pListener;
		step = 0;
		frameTime = 0;
		tile = pFrames[0];
		if (listener != null) {
			listener.a(this, -1);
		}
	}

	/** True where the two boxes overlap. */
	public boolean a(a_2 pOther) {
		// The test uses only the boxes given by position and size, so rotation and scale are
		// ignored, unlike the engine, whose collision check works on the shape's transformed
		// corners.
		return u() < pOther.u() + pOther.H() && pOther.u() < u() + H()
				&& v() < pOther.v() + pOther.I() && pOther.v() < v() + I();
	}

	@Override
	public boolean a(org.andengine.input.a.a_2 pEvent, float pLocalX, float pLocalY) {
		return false;
	}

	@Override
	public void onTick(float pSecondsElapsed) {
		advance(pSecondsElapsed);
		super.onTick(pSecondsElapsed);
	}

	private synchronized void advance(float pSecondsElapsed) {
		frameTime += pSecondsElapsed * 1000;
		while (frames != null && frameTime >= durations[step]) {
			frameTime -= durations[step];
			int oldTile = tile;
			step = (step + 1) % frames.length;
			tile = frames[step];
			if (listener != null) {
				if (step == 0) {
					listener.b(this, -1, -1);
				}
				listener.a(this, oldTile, tile);
			}
		}
	}
}
