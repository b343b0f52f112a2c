/*
 * Helpers shared by the Robolectric tests. until polls a condition while it alternates real sleeps
 * with advances of the main looper's clock, and digits reads a tree of digit images back as text.
 */
package com.alrivel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gamenhi.hitmouse.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the main looper, its clock keeping pace, while other threads (network, game timers) do their part; reads digit rows. */
public class TestSupport {
	/**
	 * Fails the test after 15 seconds of wall time. Each pass sleeps 10 ms so background threads
	 * can run, then idles the looper 10 ms so posted work and timers fire.
	 */
	public static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			sleep(10);
			ticks(10);
		}
	}

	/** Advances the main looper's clock, and so the engine's ticks. */
	public static void ticks(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Index i holds the drawable id for digit i, so a matching index is the digit itself.
	 */
	private static final int[] DIGITS = { R.drawable.digit_0, R.drawable.digit_1, R.drawable.digit_2,
			R.drawable.digit_3, R.drawable.digit_4, R.drawable.digit_5, R.drawable.digit_6,
			R.drawable.digit_7, R.drawable.digit_8, R.drawable.digit_9 };

	/** The number a digit row under this view shows; a slot with no image reads as a blank. */
	public static String digits(View view) {
		if (view instanceof ImageView) {
			ImageView image = (ImageView) view;
			// A missing drawable maps to id 0, which matches no entry and so reads as a blank.
			int id = image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
			for (int i = 0; i < 10; i++) {
				if (DIGITS[i] == id) {
					return String.valueOf(i);
				}
			}
			return " ";
		}
		String shown = "";
		// Children are read depth first, left to right. A view that is neither an ImageView nor a
		// ViewGroup adds nothing.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			shown += digits(((ViewGroup) view).getChildAt(i));
		}
		return shown;
	}
}
