// Stand-in for the ad service's banner: an empty view of its ad size that keeps its unit id and request.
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

	/**
	 * Only stores the request, so no ad ever appears here; the real AdView fetches an ad over the
	 * network and shows it in the banner.
	 */
	public void loadAd(AdRequest request) {
		this.request = request;
	}

	/** Measures to its ad size in dp, as a banner does, within what the parent allows. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (adSize.width * density), widthMeasureSpec),
				resolveSize((int) (adSize.height * density), heightMeasureSpec));
	}
}
