/*
 * Adds centre getters: u() plus half of H(), and v() plus half of I(). For example, u() 10 and H()
 * 40 give 30.
 */
package com.alrivel.hitmouse.sprite;

import org.andengine.c.e.a_2;

public class CenteredSprite extends a_2 {

	public float getCenterX() {
		return u() + H() / 2;
	}

	public float getCenterY() {
		return v() + I() / 2;
	}

	protected CenteredSprite() {
		super(0.0F, 0.0F, null, null);
	}

}
