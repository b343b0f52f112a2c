/*
 * Tests score posting and the top-score screen against the score server, which is started before
 * each test. post fills the post dialog with a name and best score, waits for the success toast
 * and returns what user.txt then holds. openTopScores builds the high score screen and returns its
 * list, and row reads one entry as name and score.
 */
package com.alrivel.hitmouse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrivel.TestSupport;
import com.alrivel.hitmouse.dialog.ProgressDialog;
import com.alrivel.storage.FileStorage;
import com.gamenhi.hitmouse.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import scoreserver.ScoreServer;

/** Posting scores and the top-score list, against the score server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScoreTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private DapChuotActivity game;

	@Before
	public void start() throws Exception {
		ScoreServer.start();
		game = Robolectric.buildActivity(DapChuotActivity.class).setup().get();
	}

	private Dialog postDialog(int best) {
		game.bestScore = best;
		// bestScore is set before the dialog is shown because the dialog displays it.
		game.showDialog(2);
		return ShadowDialog.getLatestDialog();
	}

	private String post(String name, int best) {
		Dialog dialog = postDialog(best);
		((EditText) dialog.findViewById(R.id.dialog_post_rank_et_name)).setText(name);
		dialog.findViewById(R.id.dialog_rank_post).performClick();
		// Polls, ticking the looper, until the toast appears. reset clears it so that the next
		// post waits for its own toast.
		TestSupport.until(() -> "Score posted".equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
		// A successful post opens the high score screen.
		assertEquals(HightScoreActivity.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		return FileStorage.readFile(context, "user.txt");
	}

	private ListView openTopScores() {
		HightScoreActivity screen = Robolectric.buildActivity(HightScoreActivity.class).setup().get();
		MenuTest.assertBanner(screen);
		return (ListView) screen.findViewById(R.id.hight_score_lv);
	}

	private String row(ListView list, int position) {
		// Asks the adapter for the row view directly, so rows can be read before the list lays out
		// its children.
		android.view.View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.item_hight_score_tv_name)).getText() + " "
				+ ((TextView) row.findViewById(R.id.item_hight_score_tv_score)).getText();
	}

	@Test
	public void postedScoresAreListedBestFirstAndCached() {
		context.deleteFile("user.txt");
		context.deleteFile("score.txt");
		// Deleting user.txt before Bob's post makes his saved entry differ from Ann's, while Bob
		// posting again keeps his. The name An n is listed as Ann.
		String ann = post("An n", 30000);
		context.deleteFile("user.txt");
		String bob = post("Bob", 30001);
		assertFalse(ann.equals(bob));
		assertEquals(bob, post("Bob", 30002));

		ListView list = openTopScores();
		TestSupport.until(() -> list.getAdapter() != null);
		Dialog progress = ShadowDialog.getLatestDialog();
		// The progress dialog was shown while the list loaded and is closed once the list has an
		// adapter.
		assertTrue(progress instanceof ProgressDialog && ShadowDialog.getShownDialogs().contains(progress));
		assertFalse(progress.isShowing());
		assertEquals("Bob 30002", row(list, 0));
		assertEquals("Ann 30000", row(list, 1));
		TestSupport.ticks(16);
		// After a tick the list has laid out two rows, because Bob's two posts share one.
		assertEquals(2, list.getChildCount());
		String cached = FileStorage.readFile(context, "score.txt");
		assertTrue(cached.startsWith("{\"status\":0"));

		post("Cy", 30003);
		ListView again = openTopScores();
		// A reopened screen first shows the cached list. After 2 s of ticks, score.txt is
		// refreshed and then holds Cy's post.
		assertEquals("Bob 30002", row(again, 0));
		TestSupport.ticks(2000);
		TestSupport.until(() -> !FileStorage.readFile(context, "score.txt").equals(cached));
		assertTrue(FileStorage.readFile(context, "score.txt").contains("Cy"));
	}

	@Test
	public void serverDownClosesTheProgressDialog() {
		context.deleteFile("score.txt");
		ScoreServer.stop();
		try {
			ListView list = openTopScores();
			Dialog progress = ShadowDialog.getLatestDialog();
			// With the server down the load fails: the dialog must close and the list gets no
			// adapter.
			TestSupport.until(() -> !progress.isShowing());
			assertEquals(null, list.getAdapter());
		} finally {
			try {
				// Restarted in finally, so later tests find the server running even when an
				// assertion failed.
				ScoreServer.start();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	@Test
	public void postDialogShowsTheBestAndNeedsAName() {
		Dialog dialog = postDialog(42);
		assertEquals("00042", TestSupport.digits(dialog.findViewById(R.id.Dialog_post_Layout_add_Score)));
		dialog.findViewById(R.id.dialog_rank_post).performClick();
		// Posting with an empty name only shows a toast. Cancel closes the dialog and leaves a
		// fail dialog as the latest one.
		assertEquals("Input name to post score", ShadowToast.getTextOfLatestToast());
		dialog.findViewById(R.id.dialog_rank_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_fail_score) != null);
	}
}
