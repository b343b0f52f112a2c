/*
 * Static switches that screens read and flip: music and sound start on, and init copies the sound
 * switch into enabled.
 */
package com.alrivel.hitmouse.config;

import android.content.Context;
import android.util.Log;

/**
 * App-wide switches. Music and sound are on when the app starts; enabled lets sprites play their
 * own sounds.
 */
public class DebugFlags {
	public static Boolean musicOn = true;
	public static Boolean soundOn = true;
	public static Boolean enabled = false;

	/**
	 * Called as a screen opens: the sprites' own sounds follow the sound switch.
	 */
	public static void init() {
		enabled = soundOn;
	}

	/**
	 * Writes one debug log line, tagged with the app's package name.
	 */
	public static void consumeBoom(Context context) {
		Log.d(context.getPackageName(), "boom used");
	}
}
