/*
 * Tests the splash menu. Before each test both switches are set on and every MediaPlayer
 * Robolectric creates is recorded. The menu is built through an ActivityController so tests can
 * pause and resume it. assertBanner and image are shared with the game and score tests.
 */
package com.alrivel.hitmouse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.alrivel.hitmouse.config.DebugFlags;
import com.gamenhi.hitmouse.R;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/**
	 * Filled by the create listener, so a test can see how many players the menu made.
	 */
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
	private ActivityController<SplashActivity> controller;
	private SplashActivity menu;

	@Before
	public void openMenu() {
		DebugFlags.musicOn = true;
		DebugFlags.soundOn = true;
		// Gives every data source default media info, so the shadow players have something to
		// prepare.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		controller = Robolectric.buildActivity(SplashActivity.class).setup();
		menu = controller.get();
	}

	static void assertBanner(Activity screen) {
		// Every screen is expected to hold its banner as child 0 of adViewArea.
		LinearLayout area = (LinearLayout) screen.findViewById(R.id.adViewArea);
		assertTrue(area.getChildAt(0) instanceof AdView);
	}

	static int image(ImageButton button) {
		// The resource id the button's current drawable came from, so switch images compare as
		// ids.
		return shadowOf(button.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void opensWithBannerAndTheCurrentFlagsAndEveryButtonWhole() {
		assertBanner(menu);
		View area = menu.findViewById(R.id.adViewArea);
		// 50 dp in pixels: 50 times the display density, rounded.
		assertEquals(Math.round(50 * area.getResources().getDisplayMetrics().density), area.getHeight());
		for (int id : new int[] { R.id.splash_bt_play, R.id.splash_bt_hight_score, R.id.splash_bt_about,
				R.id.splash_bt_more_game, R.id.splash_bt_like, R.id.splash_bt_music_on_off, R.id.splash_bt_sound_on_off }) {
			ImageButton button = (ImageButton) menu.findViewById(id);
			// Each button must be at least its padding plus its image's intrinsic size in both
			// directions, so no image is clipped.
			assertTrue(button.getHeight() >= button.getPaddingTop() + button.getDrawable().getIntrinsicHeight() + button.getPaddingBottom());
			assertTrue(button.getWidth() >= button.getPaddingLeft() + button.getDrawable().getIntrinsicWidth() + button.getPaddingRight());
		}
		ImageButton music = (ImageButton) menu.findViewById(R.id.splash_bt_music_on_off);
		assertEquals(R.drawable.main_bt_music_on, image(music));
		// Clearing musicOn between pause and resume must redraw the button, which shows that the
		// screen refreshes from the flags on resume.
		controller.pause();
		DebugFlags.musicOn = false;
		controller.resume();
		assertEquals(R.drawable.main_bt_music_off, image(music));
	}

	@Test
	public void switchesFlipFlagsAndImagesAndClickWhileSoundIsOn() {
		ImageButton music = (ImageButton) menu.findViewById(R.id.splash_bt_music_on_off);
		ImageButton sound = (ImageButton) menu.findViewById(R.id.splash_bt_sound_on_off);
		music.performClick();
		assertFalse(DebugFlags.musicOn);
		assertEquals(R.drawable.main_bt_music_off, image(music));
		// The first click, made while sound is on, starts exactly one player. The last music click
		// comes after sound is off, so the count stays at one.
		assertEquals(1, players.size());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
		sound.performClick();
		assertFalse(DebugFlags.soundOn);
		assertEquals(R.drawable.main_bt_sound_off, image(sound));
		music.performClick();
		assertTrue(DebugFlags.musicOn);
		assertEquals(1, players.size());
	}

	@Test
	public void buttonsOpenScreensAndTheStoreLink() {
		int[] buttons = { R.id.splash_bt_play, R.id.splash_bt_hight_score, R.id.splash_bt_about };
		Class<?>[] screens = { DapChuotActivity.class, HightScoreActivity.class, AboutActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
		menu.findViewById(R.id.splash_bt_like).performClick();
		Intent store = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().endsWith("id=com.gamenhi.hitmouse"));

		// With checkActivities on, an intent that no activity resolves throws instead of being
		// recorded, so the more-games click must leave nothing started.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		menu.findViewById(R.id.splash_bt_more_game).performClick();
		assertEquals(null, shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void backLeavesWithNoAdLoaded() {
		// With no ad loaded, back must still finish the menu.
		menu.onBackPressed();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void aboutOpensWithItsBannerAndShowsItsText() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertBanner(about);
		View area = about.findViewById(R.id.adViewArea);
		// The first sibling of the banner area must have laid out with some height, so the about
		// text is not squeezed out.
		assertTrue(((ViewGroup) area.getParent()).getChildAt(0).getHeight() > 0);
	}
}
