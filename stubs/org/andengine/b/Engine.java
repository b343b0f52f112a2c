// Stand-in for the game engine (runs the game, draws and plays nothing).
package org.andengine.b;

import org.andengine.opengl.c.TextureManager;

/** The engine: holds the texture and vertex-buffer managers. */
public class Engine {

	private final TextureManager textureManager = new TextureManager();
	private final org.andengine.opengl.d.e vertexBufferManager = new org.andengine.opengl.d.e();

	public TextureManager h() {
		return textureManager;
	}

	public org.andengine.opengl.d.e g() {
		return vertexBufferManager;
	}
}
