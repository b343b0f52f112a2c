/*
 * Draws a number as a row of digit images inflated from a layout with five fixed slots, then adds
 * that row to a LinearLayout the caller supplies. The constructor trims the row to maxDigits slots
 * and shows the initial value. showNumber redraws the kept slots later. Both pad the number with
 * leading zeros and map each character to a drawable through setDigitImage.
 */
package com.alrivel.digit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gamenhi.hitmouse.R;

public class DigitView {
	/**
	 * Slot views in left-to-right order; index i shows the i-th character of the padded number
	 * string.
	 */
	ImageView[] digitViews;
	
	Context context;
	
	public DigitView(Context context, LinearLayout parent, int initialValue, int maxDigits) {
		super();
		this.context = context;
		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // Inflated without a parent, so its layout params are set by hand before the constructor
	    // adds it to the parent at the end.
	    View digitLayout=inflater.inflate(R.layout.digit_row, null);
	    digitLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
	    
	    digitViews = new ImageView[5];
	    digitViews[0]=(ImageView) digitLayout.findViewById(R.id.digit_0);
	    digitViews[1]=(ImageView) digitLayout.findViewById(R.id.digit_1);
	    digitViews[2]=(ImageView) digitLayout.findViewById(R.id.digit_2);
	    digitViews[3]=(ImageView) digitLayout.findViewById(R.id.digit_3);
	    digitViews[4]=(ImageView) digitLayout.findViewById(R.id.digit_4);
	    
	    //Remove the digit slots beyond maxDigits
	    for (int i = maxDigits; i <= 4; i++) {
	    	// Each dropped slot's container is emptied and taken out of the row; with maxDigits 3,
	    	// slots 3 and 4 go and indices 0 to 2 stay in use.
	    	LinearLayout digitContainer = (LinearLayout)digitViews[i].getParent();
	    	digitContainer.removeAllViews();
	    	((LinearLayout)digitLayout).removeView(digitContainer);
	    }
	    
	    //Show initial value
	    String numberAsString = String.valueOf(initialValue);
	    //Align digits to right by adding leading 0
	    while (numberAsString.length() < maxDigits) {
	    	// Padding example: value 42 with maxDigits 3 becomes "042", so slot 0 shows 0, slot 1
	    	// shows 4 and slot 2 shows 2.
	    	numberAsString = "0" + numberAsString;
	    }
	    for (int i = 0; i < numberAsString.length(); i++) {
	    	String digitChar = numberAsString.substring(i, i+1);
	    	int digit = Character.digit(digitChar.charAt(0), 10);
	    	ImageView imageView = digitViews[i];
	    	DigitView.setDigitImage(imageView, digit);
	    }
	    parent.addView(digitLayout);
	}
	
	/**
	 * maxDigits is not stored by the constructor, so the padding width comes from this argument on
	 * each call, and the string's length decides how many slots are written.
	 */
	public void showNumber(int number, int maxDigits) {
		String numberAsString = String.valueOf(number);
	    //Align digits to right by adding leading 0
		while (numberAsString.length() < maxDigits) {
			numberAsString = "0" + numberAsString;
		}
	    for (int i = 0; i < numberAsString.length(); i++) {
	    	String digitChar = numberAsString.substring(i, i+1);
	    	int digit = Character.digit(digitChar.charAt(0), 10);
	    	ImageView imageView = digitViews[i];
	    	DigitView.setDigitImage(imageView, digit);
	    }
	}
	
    /**
     * Digits 0 to 9 pick the matching drawable; any other value leaves imageId at 0 when it is
     * passed to setImageResource.
     */
    public static void setDigitImage(ImageView digitImageView, int digit) {
    	int imageId = 0;
    	
    	switch (digit) {
		case 0:
			imageId = R.drawable.digit_0;
			break;
		case 1:
			imageId = R.drawable.digit_1;
			break;
		case 2:
			imageId = R.drawable.digit_2;
			break;
		case 3:
			imageId = R.drawable.digit_3;
			break;
		case 4:
			imageId = R.drawable.digit_4;
			break;
		case 5:
			imageId = R.drawable.digit_5;
			break;
		case 6:
			imageId = R.drawable.digit_6;
			break;
		case 7:
			imageId = R.drawable.digit_7;
			break;
		case 8:
			imageId = R.drawable.digit_8;
			break;
		case 9:
			imageId = R.drawable.digit_9;
			break;
		default:
			break;
		}
    	
    	digitImageView.setImageResource(imageId);
	}

}
