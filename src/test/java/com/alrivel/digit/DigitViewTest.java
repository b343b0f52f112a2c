/*
 * Checks that a digit row pads a number with leading zeros across its slots, and that it leaves
 * the sign slot of a negative number blank.
 */
package com.alrivel.digit;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;

import com.alrivel.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DigitViewTest {
	@Test
	public void showsPaddedDigitsInTheSlotsKeptAndNoImageForAMinus() {
		LinearLayout parent = new LinearLayout(RuntimeEnvironment.getApplication());
		DigitView view = new DigitView(RuntimeEnvironment.getApplication(), parent, 7, 3);
		assertEquals("007", TestSupport.digits(parent));
		// Minus five in three slots reads as zero, blank, five.
		view.showNumber(-5, 3);
		assertEquals("0 5", TestSupport.digits(parent));
	}
}
