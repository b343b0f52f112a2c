/*
 * Drives the game activity under Robolectric. Each test builds a fresh DapChuotActivity with music
 * and sound on, clears the saved best score and keeps its scene. It then spawns sprites or taps
 * the game view and advances the looper clock so the engine ticks. Private fields are read and
 * written by reflection, and touches are given in 480 by 800 camera coordinates and scaled to the
 * view. Scene children are counted by class to check that effects appear and then remove
 * themselves.
 */
package com.alrivel.hitmouse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.alrivel.TestSupport;
import com.alrivel.hitmouse.config.DebugFlags;
import com.alrivel.hitmouse.sprite.AutoRemoveSprite;
import com.alrivel.hitmouse.sprite.DelayedActionSprite;
import com.alrivel.hitmouse.sprite.FrameRemoveSprite;
import com.alrivel.hitmouse.sprite.HoldingSprite;
import com.alrivel.hitmouse.sprite.LastFrameRemoveSprite;
import com.alrivel.hitmouse.sprite.MouseSprite;
import com.alrivel.storage.FileStorage;
import com.gamenhi.hitmouse.R;

import java.lang.reflect.Field;

import org.andengine.c.b_2;
import org.andengine.c.e.a_2;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The game screen as the app opens it, played on the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private DapChuotActivity game;
	/**
	 * Captured once at setup; tests count its children and touch areas.
	 */
	private org.andengine.c.c.e scene;

	@Before
	public void open() {
		// The flags are static and other tests flip them, so they are reset before the activity
		// reads them.
		DebugFlags.musicOn = true;
		DebugFlags.soundOn = true;
		game = Robolectric.buildActivity(DapChuotActivity.class).setup().get();
		// Deleted after setup, so a score saved by an earlier test is gone before start reads the
		// file.
		game.deleteFile("BestScore.txt");
		scene = game.getScene();
	}

	@After
	public void leave() {
		// Leaving stops the spawner, so its timer does not carry into the next test.
		game.onBackPressed();
	}

	/**
	 * Looks up a private field of the activity by name; a wrong name surfaces as a
	 * RuntimeException.
	 */
	private Object field(String name) {
		try {
			Field field = DapChuotActivity.class.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(game);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Uses the same lookup as field but writes the value, so tests can preset hiddenX or
	 * spawnCount before the code under test reads them.
	 */
	private void set(String name, Object value) {
		try {
			Field field = DapChuotActivity.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(game, value);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Casts the named field to org.andengine.a.c.a_2 and reports its isPlaying.
	 */
	private boolean playing(String sound) {
		return ((org.andengine.a.c.a_2) field(sound)).isPlaying();
	}

	/** A touch on the game view, given in camera coordinates. */
	private void tap(float x, float y) {
		View view = game.findViewById(R.id.main_rendersurfaceview);
		// The factors map the 480 by 800 camera onto the view's pixels; a 960-wide view gives sx
		// 2, so x 240 lands at pixel 480. Before layout the view has zero size, so the factor
		// falls back to 1.
		float sx = view.getWidth() > 0 ? view.getWidth() / 480f : 1;
		float sy = view.getHeight() > 0 ? view.getHeight() / 800f : 1;
		// Only a down event is sent, with down and event times of 0; ticks(0) then runs whatever
		// the touch posted to the main looper.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x * sx, y * sy, 0));
		TestSupport.ticks(0);
	}

	private void tap(a_2 sprite) {
		tap(sprite.u() + sprite.H() / 2, sprite.v() + sprite.I() / 2);
	}

	/**
	 * The last entry of activeMice, which the tests take as the sprite just spawned; an empty list
	 * would make the index -1.
	 */
	private MouseSprite newest() {
		return game.activeMice.get(game.activeMice.size() - 1);
	}

	private MouseSprite spawnMouse(int type, int seconds) {
		// Passes true as the second argument only for types above 5, such as the tiered type 6,
		// and always uses the mouse1Sound field.
		game.spawnMouse(type, type > 5, 2, seconds, (org.andengine.a.c.a_2) field("mouse1Sound"));
		return newest();
	}

	/**
	 * isInstance also counts subclasses of the given class.
	 */
	private int count(Class<?> type) {
		int count = 0;
		for (b_2 child : scene.getChildren()) {
			count += type.isInstance(child) ? 1 : 0;
		}
		return count;
	}

	/**
	 * The score row read as text, for example 00010 after one plain mouse, or 00 20 once a
	 * hedgehog has taken it to minus twenty.
	 */
	private String score() {
		return TestSupport.digits(game.findViewById(R.id.layout_score));
	}

	/**
	 * Spawns a boom and lets 1.5 seconds of engine time pass, by which the tests expect it to have
	 * reached the cheese and the fail dialog to be showing.
	 */
	private Dialog failDialogAfterABoomReachesTheCheese() {
		game.spawnBoom(2, 1);
		TestSupport.ticks(1500);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void opensWithBannerAndSlidesTheSideButtonsIntoTheTopClearOfTheScore() {
		MenuTest.assertBanner(game);
		View boom = game.findViewById(R.id.main_iv_buy_boom);
		assertEquals(View.GONE, boom.getVisibility());
		// The side buttons start gone and are shown within a second of the screen opening.
		TestSupport.ticks(1000);
		assertEquals(View.VISIBLE, boom.getVisibility());
		assertEquals(View.VISIBLE, game.findViewById(R.id.main_bt_music_on_off).getVisibility());

		game.findViewById(R.id.main_iv_startGame).performClick();
		TestSupport.ticks(16);
		View field = game.findViewById(R.id.main_rendersurfaceview);
		// The limit is 100 dp below the top of the game view, converted with the screen density.
		// Every control must be non-empty and end above the limit.
		int limit = bounds(field).top + Math.round(100 * field.getResources().getDisplayMetrics().density);
		View[] controls = { game.findViewById(R.id.layout_score), boom, game.findViewById(R.id.mainProgressboom),
				game.findViewById(R.id.main_bt_music_on_off), game.findViewById(R.id.main_bt_sound_on_off) };
		for (int i = 0; i < controls.length; i++) {
			Rect control = bounds(controls[i]);
			assertTrue(!control.isEmpty() && control.bottom <= limit);
			// Each pair is checked once, against the controls earlier in the array, so no two may
			// overlap.
			for (int j = 0; j < i; j++) {
				assertFalse(Rect.intersects(control, bounds(controls[j])));
			}
		}
	}

	/**
	 * Window coordinates let controls that sit in different parents be compared.
	 */
	private static Rect bounds(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
	}

	@Test
	public void startPlacesTheCheeseAndSpawnsMiceThatRun() {
		// Written after setup, so the 77 can only come from start reading the file.
		FileStorage.writeFile(game, "77", "BestScore.txt");
		game.findViewById(R.id.main_iv_startGame).performClick();
		assertEquals(View.GONE, game.findViewById(R.id.main_iv_startGame).getVisibility());
		assertEquals(77, game.bestScore);
		HoldingSprite cheese = DapChuotActivity.cheese;
		assertTrue(scene.getChildren().contains(cheese) && cheese.V() == 0);
		assertTrue(cheese.u() >= 100 && cheese.u() < 330 && cheese.v() >= 700 && cheese.v() < 720);
		TestSupport.ticks(0);
		assertEquals("00000", score());
		assertTrue(((org.andengine.a.b.a_2) field("musicTrack")).isPlaying());
		TestSupport.sleep(1000);
		assertTrue(game.activeMice.isEmpty()); // the spawner's timer leaves the spawning to the engine's tick

		// until alternates sleeping and ticking, so both the spawner's timer and the engine get to
		// run.
		TestSupport.until(() -> game.activeMice.size() >= 2);
		MouseSprite mouse = game.activeMice.get(0);
		assertTrue(scene.getChildren().contains(mouse) && scene.getTouchAreas().contains(mouse));
		float x = mouse.u(), y = mouse.v();
		// 300 ms of engine time must change u() or v() of the first mouse.
		TestSupport.ticks(300);
		assertTrue(mouse.u() != x || mouse.v() != y);
	}

	@Test
	public void tapKillsAPlainMouseAndTheEffectsRemoveThemselves() {
		game.spawnCheese();
		MouseSprite mouse = spawnMouse(1, 10);
		tap(mouse);
		TestSupport.ticks(16);
		assertFalse(scene.getChildren().contains(mouse) || scene.getTouchAreas().contains(mouse));
		assertEquals("00010", score());
		assertEquals(1, count(DelayedActionSprite.class));
		assertEquals(1, count(LastFrameRemoveSprite.class));
		// 800 ms is enough for both kill effects to finish and take themselves out of the scene.
		TestSupport.ticks(800);
		assertEquals(0, count(LastFrameRemoveSprite.class));
		assertEquals(0, count(DelayedActionSprite.class));

		// The count is taken before three more kills and allows one thread of slack.
		int threads = Thread.activeCount();
		for (int i = 0; i < 3; i++) {
			tap(spawnMouse(1, 10));
		}
		TestSupport.ticks(16);
		assertTrue(Thread.activeCount() <= threads + 1); // no timer thread left behind by each dead mouse
	}

	@Test
	public void tieredMouseLosesATierATap() {
		game.spawnCheese();
		MouseSprite mouse = spawnMouse(6, 10);
		tap(mouse);
		// A type 6 mouse adds 5 on the first tap, 5 on the second and 10 on the tap that kills it,
		// 20 in all.
		assertEquals(1, mouse.getTier());
		assertEquals("00005", score());
		tap(mouse);
		assertEquals("00010", score());
		assertTrue(scene.getChildren().contains(mouse));
		tap(mouse);
		TestSupport.ticks(16);
		assertEquals("00020", score());
		assertFalse(scene.getChildren().contains(mouse));
	}

	@Test
	public void boomMouseBlowsUpTheMiceNearIt() {
		game.spawnCheese();
		set("hiddenX", 400f);
		MouseSprite far = spawnMouse(1, 10);
		set("hiddenX", 220f);
		MouseSprite near = spawnMouse(2, 10);
		set("hiddenX", 200f);
		game.spawnBoom(2, 10);
		MouseSprite boom = newest();
		tap(boom);
		TestSupport.ticks(16);
		assertFalse(scene.getChildren().contains(boom) || scene.getChildren().contains(near));
		assertTrue(scene.getChildren().contains(far));
		assertEquals(1, count(AutoRemoveSprite.class));
		assertEquals("00020", score());
	}

	@Test
	public void hedgehogCostsTwentyAndLeavesAStain() {
		game.spawnCheese();
		// Each tap on the hedgehog takes 20 off, and it survives the taps. After ten seconds it is
		// gone, along with its stain.
		game.spawnPenalty(1, 10);
		MouseSprite hedgehog = newest();
		tap(hedgehog);
		assertEquals("00 20", score());
		TestSupport.ticks(100);
		assertEquals(1, count(DelayedActionSprite.class));
		// Written as a difference, this requires exactly one LastFrameRemoveSprite.
		assertEquals(0, count(LastFrameRemoveSprite.class) - 1);
		tap(hedgehog);
		assertEquals("00 40", score());
		TestSupport.ticks(10100);
		assertFalse(scene.getChildren().contains(hedgehog));
		assertEquals(0, count(DelayedActionSprite.class));
	}

	@Test
	public void tapOnTheGroundShowsTheHitEffectUntilItsLastFrame() {
		// The camera centre, where no mouse was spawned, so only the ground hit effect appears.
		tap(240, 400);
		assertEquals(1, count(FrameRemoveSprite.class));
		TestSupport.ticks(600);
		assertEquals(0, count(FrameRemoveSprite.class));
	}

	@Test
	public void threeBitesTakeTheCheeseThroughItsTilesThenEndTheGame() {
		game.spawnCheese();
		HoldingSprite cheese = DapChuotActivity.cheese;
		// A first kill leaves a score of 10 for the end of the game to save.
		tap(spawnMouse(1, 10));
		int[] types = { 1, 6, 2 };
		// Each bite spawns a mouse with 1 as the last argument, ticks past a second and waits
		// until V() of the cheese equals the bite count. The first two bites must not end the
		// game; the third brings the fail dialog and saves 10 as the best score.
		for (int bite = 1; bite <= 3; bite++) {
			MouseSprite mouse = spawnMouse(types[bite - 1], 1);
			TestSupport.ticks(1100);
			final int tile = bite;
			TestSupport.until(() -> cheese.V() == tile);
			if (bite < 3) {
				TestSupport.ticks(50);
				assertEquals(tile, cheese.V());
				assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
				assertTrue(bite == 1 ? mouse.V() >= 3 : mouse.V() >= 9 && mouse.V() <= 11);
			}
		}
		TestSupport.ticks(50);
		assertTrue(playing("levelMissSound"));
		assertEquals("10", FileStorage.readFile(game, "BestScore.txt"));
		assertEquals("00010", TestSupport.digits(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_fail_score)));
	}

	@Test
	public void passingTheBestScoreSavesItOncePerGame() {
		// With the best at 5, the first kill of 10 passes it, saves 10 and plays newRankSound. A
		// second kill in the same game must leave that sound not playing.
		game.bestScore = 5;
		game.spawnCheese();
		tap(spawnMouse(1, 10));
		assertEquals("10", FileStorage.readFile(game, "BestScore.txt"));
		assertTrue(playing("newRankSound"));
		View newScore = game.findViewById(R.id.main_iv_new_score);
		assertEquals(View.VISIBLE, newScore.getVisibility());
		// The new score badge hides again within 400 ms.
		TestSupport.ticks(400);
		assertEquals(View.GONE, newScore.getVisibility());
		((org.andengine.a.c.a_2) field("newRankSound")).e();
		tap(spawnMouse(1, 10));
		assertFalse(playing("newRankSound"));
	}

	@Test
	public void boomButtonBlowsUpEveryLiveMouseThenRecharges() {
		game.spawnCheese();
		MouseSprite[] mice = { spawnMouse(1, 10), spawnMouse(2, 10), spawnMouse(6, 10) };
		set("spawnCount", 10);
		ProgressBar charge = (ProgressBar) game.findViewById(R.id.mainProgressboom);
		game.findViewById(R.id.main_iv_buy_boom).performClick();
		TestSupport.ticks(16);
		for (MouseSprite mouse : mice) {
			assertFalse(scene.getChildren().contains(mouse));
		}
		assertEquals(7, field("spawnCount"));
		assertEquals(3, count(AutoRemoveSprite.class));
		// Waiting for a value above 0 and checking it is still below 100 shows the bar refilling
		// partway from empty.
		TestSupport.until(() -> charge.getProgress() > 0);
		assertTrue(charge.getProgress() < 100);
	}

	@Test
	public void boomButtonRightAfterABoomMouseStillFindsTheLiveMice() {
		game.spawnCheese();
		set("hiddenX", 400f);
		MouseSprite[] mice = { spawnMouse(1, 10), spawnMouse(2, 10) };
		set("hiddenX", 200f);
		game.spawnBoom(2, 10);
		tap(newest());
		set("spawnCount", 10);
		game.findViewById(R.id.main_iv_buy_boom).performClick();
		TestSupport.ticks(16);
		for (MouseSprite mouse : mice) {
			assertFalse(scene.getChildren().contains(mouse));
		}
		assertEquals(8, field("spawnCount"));
	}

	@Test
	public void musicAndSoundSwitchesInTheGame() {
		game.findViewById(R.id.main_iv_startGame).performClick();
		org.andengine.a.b.a_2 music = (org.andengine.a.b.a_2) field("musicTrack");
		ImageButton musicButton = (ImageButton) game.findViewById(R.id.main_bt_music_on_off);
		musicButton.performClick();
		// The music switch clears musicOn and stops musicTrack, and a second click restores both.
		assertFalse(DebugFlags.musicOn || music.isPlaying());
		assertEquals(R.drawable.main_bt_music_off, MenuTest.image(musicButton));
		musicButton.performClick();
		assertTrue(DebugFlags.musicOn && music.isPlaying());
		game.findViewById(R.id.main_bt_sound_on_off).performClick();
		assertFalse(DebugFlags.soundOn);

		// A second game screen opened after the sound switch shows the off image, because the flag
		// is static.
		DapChuotActivity next = Robolectric.buildActivity(DapChuotActivity.class).setup().get();
		ImageButton sound = (ImageButton) next.findViewById(R.id.main_bt_sound_on_off);
		assertEquals(R.drawable.main_bt_sound_off, MenuTest.image(sound));
		next.onBackPressed();
	}

	@Test
	public void failDialogResumesANewGameThatShowsItsOwnScore() {
		game.spawnCheese();
		tap(spawnMouse(1, 10));
		Dialog fail = failDialogAfterABoomReachesTheCheese();
		assertEquals("00010", TestSupport.digits(fail.findViewById(R.id.dialog_fail_score)));
		HoldingSprite firstCheese = DapChuotActivity.cheese;
		fail.findViewById(R.id.dialog_faillevel_btn_resume).performClick();
		assertFalse(fail.isShowing());
		assertNotSame(firstCheese, DapChuotActivity.cheese);
		TestSupport.ticks(0);
		assertEquals("00000", score());

		Dialog again = failDialogAfterABoomReachesTheCheese();
		assertEquals("00000", TestSupport.digits(again.findViewById(R.id.dialog_fail_score)));
		// With a score of zero the post button only shows a toast, whereas a score of 10 opens the
		// post dialog in the next test; menu then finishes the activity.
		again.findViewById(R.id.dialog_faillevel_btn_setting).performClick();
		assertEquals("Your score is posted", ShadowToast.getTextOfLatestToast());
		again.findViewById(R.id.dialog_faillevel_btn_menu).performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	public void failDialogPostOpensThePostDialogWhenThereIsAScore() {
		game.spawnCheese();
		tap(spawnMouse(1, 10));
		failDialogAfterABoomReachesTheCheese().findViewById(R.id.dialog_faillevel_btn_setting).performClick();
		Dialog post = ShadowDialog.getLatestDialog();
		assertEquals("00010", TestSupport.digits(post.findViewById(R.id.Dialog_post_Layout_add_Score)));
	}

	@Test
	public void backStopsTheSpawnerAndLeaves() {
		game.findViewById(R.id.main_iv_startGame).performClick();
		// Waits for a mouse so that the spawner is known to be running before back is pressed.
		TestSupport.until(() -> game.activeMice.size() >= 1);
		game.onBackPressed();
		assertTrue(game.isFinishing());
		int spawned = game.activeMice.size();
		TestSupport.sleep(1300);
		assertEquals(spawned, game.activeMice.size());
	}
}
