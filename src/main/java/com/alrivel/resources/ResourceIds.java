package com.alrivel.resources;

import com.gamenhi.hitmouse.R;

/**
 * The app's resources that DigitView uses: the digit row layout, its five slots and the ten digit
 * images.
 */
public class ResourceIds {
	public static class DigitLayout {
		public static final int LAYOUT = R.layout.digit_row;
	}

	public static class DigitViewIds {
		public static final int DIGIT_0 = R.id.digit_0;
		public static final int DIGIT_1 = R.id.digit_1;
		public static final int DIGIT_2 = R.id.digit_2;
		public static final int DIGIT_3 = R.id.digit_3;
		public static final int DIGIT_4 = R.id.digit_4;
	}

	public static class DigitDrawables {
		public static final int DIGIT_0 = R.drawable.digit_0;
		public static final int DIGIT_1 = R.drawable.digit_1;
		public static final int DIGIT_2 = R.drawable.digit_2;
		public static final int DIGIT_3 = R.drawable.digit_3;
		public static final int DIGIT_4 = R.drawable.digit_4;
		public static final int DIGIT_5 = R.drawable.digit_5;
		public static final int DIGIT_6 = R.drawable.digit_6;
		public static final int DIGIT_7 = R.drawable.digit_7;
		public static final int DIGIT_8 = R.drawable.digit_8;
		public static final int DIGIT_9 = R.drawable.digit_9;
	}
}
