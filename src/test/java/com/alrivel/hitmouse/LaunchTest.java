/*
 * Starts the score server, resolves the launcher intent that the manifest declares, and builds
 * that activity, checking that it is the splash menu.
 */
package com.alrivel.hitmouse;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alrivel.hitmouse.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import scoreserver.ScoreServer;

/**
 * The start: brings the app up as the launcher does, under Robolectric, with the score server
 * stand-in running.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void launcherOpensTheMenu() throws Exception {
		ScoreServer.start();
		Context app = RuntimeEnvironment.getApplication();
		// If no activity carries the launcher entry, this is null and the test fails on the next
		// line.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup drives the activity through create, start and resume, so its layout exists before
		// its class is checked.
		Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
		System.out.println(activity.getClass().getSimpleName() + " is up");
		assertEquals(SplashActivity.class, activity.getClass());
	}
}
