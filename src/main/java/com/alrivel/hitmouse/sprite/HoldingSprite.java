/*
 * Sprite that also carries a sound object. MouseSprite.launchFrom uses a HoldingSprite's u() and
 * v() as the end point of an active mouse's route.
 */
package com.alrivel.hitmouse.sprite;

import org.andengine.c.e.a_2;

public class HoldingSprite extends a_2 {

	org.andengine.a.c.a_2 sound;
	
	public HoldingSprite(float pX, float pY, org.andengine.a.c.a_2 sound,
			org.andengine.opengl.c.c.c pTextureRegion,
			org.andengine.opengl.d.e pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		this.sound = sound;
	}
	
	/**
	 * Returns the same sound reference passed to the constructor.
	 */
	public org.andengine.a.c.a_2 getSound(){
		return sound;
	}

}
