// Stand-in for the game engine (runs the game, draws and plays nothing).
package org.andengine.a.b;

/** Music: keeps whether it is playing and looping. */
public class a_2 {

	private boolean playing;
	private boolean looping;

	a_2() {
	}

	public void d() {
		playing = true;
	}

	public void e() {
		playing = false;
	}

	public void a(boolean pLooping) {
		looping = pLooping;
	}

	public boolean isPlaying() {
		return playing;
	}
}
