/*
 * Shows the about screen and fills its adViewArea container with a centered AdMob banner. The
 * banner's unit id comes from a string resource, and its ad request marks the emulator as a test
 * device.
 */
package com.alrivel.hitmouse.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.gamenhi.hitmouse.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AboutActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		
  		LinearLayout layout = (LinearLayout)this.findViewById(R.id.adViewArea);
  		AdView adview = new AdView(this);
  		adview.setAdSize(AdSize.BANNER);
  		adview.setAdUnitId(this.getString(R.string.ADMOBID));
  		layout.addView(adview);
  		layout.setGravity(Gravity.CENTER);
  		// Raised above its siblings so the banner is drawn over other content in the layout.
  		layout.bringToFront();
  		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
  				.addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
  				.build();
  		adview.loadAd(adRequest);
	}
}
