// Stand-in for the ad service's banner: an empty view that keeps its size, unit id and request.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	AdSize adSize;
	String adUnitId;
	AdRequest request;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		this.request = request;
	}
}
