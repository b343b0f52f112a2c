// Stand-in for the game engine (runs the game, draws and plays nothing).
package org.andengine.b.c;

/** Engine options; the stand-in keeps the flags but does not act on them. */
public class b {

	private final Flags touchOptions = new Flags();
	private final Flags audioOptions = new Flags();

	public b(boolean pFullscreen, e pOrientation, org.andengine.b.c.a.b pPolicy,
			org.andengine.b.a.a_2 pCamera) {
	}

	public Flags c() {
		return touchOptions;
	}

	public Flags d() {
		return audioOptions;
	}

	public static class Flags {

		private boolean first;
		private boolean second;

		public void a(boolean pValue) {
			first = pValue;
		}

		public void b(boolean pValue) {
			second = pValue;
		}
	}
}
