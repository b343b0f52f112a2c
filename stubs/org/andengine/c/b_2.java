// Stand-in for the game engine (runs the game, draws and plays nothing).
package org.andengine.c;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Entity: an axis-aligned box with modifiers and update handlers. */
public class b_2 {

	private float x;
	private float y;
	private final float width;
	private final float height;
	private float rotation;
	private float scale = 1;
	private int zIndex;
	private final List<org.andengine.c.a.e> modifiers = new CopyOnWriteArrayList<org.andengine.c.a.e>();
	private final List<org.andengine.b.b.c> handlers = new CopyOnWriteArrayList<org.andengine.b.b.c>();

	public b_2(float pX, float pY, float pWidth, float pHeight) {
		x = pX;
		y = pY;
		width = pWidth;
		height = pHeight;
	}

	public float u() {
		return x;
	}

	public float v() {
		return y;
	}

	public float H() {
		return width;
	}

	public float I() {
		return height;
	}

	/** Centre x in the scene. */
	public float j() {
		return x + width / 2;
	}

	public float k() {
		return y + height / 2;
	}

	/**
	 * Rotation and scale are only stored: hit tests here use the plain box, while AndEngine's
	 * touch checks follow the rotated, scaled shape.
	 */
	public void c(float pRotation) {
		rotation = pRotation;
	}

	public void d(float pScale) {
		scale = pScale;
	}

	public void d(int pZIndex) {
		zIndex = pZIndex;
	}

	public void a(org.andengine.b.b.c pHandler) {
		handlers.add(pHandler);
	}

	public void a(org.andengine.c.a.e pModifier) {
		modifiers.add(pModifier);
	}

	/** Stops (removes) all modifiers. */
	public void y() {
		modifiers.clear();
	}

	public void setPosition(float pX, float pY) {
		x = pX;
		y = pY;
	}

	public int getZIndex() {
		return zIndex;
	}

	/** Advances the modifiers, then calls the update handlers. */
	public void onTick(float pSecondsElapsed) {
		for (org.andengine.c.a.e modifier : modifiers) {
			if (modifier.onUpdate(pSecondsElapsed, this)) {
				modifiers.remove(modifier);
			}
		}
		for (org.andengine.b.b.c handler : handlers) {
			handler.a(pSecondsElapsed);
		}
	}
}
