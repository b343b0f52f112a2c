// Stand-in for the ad service's full-screen ad: no ad server stands behind it, so none ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	String adUnitId;
	AdRequest request;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		this.request = request;
	}

	public boolean isLoaded() {
		// Always false here, while the real one turns true once an ad has loaded.
		return false;
	}

	public void show() {
	}
}
