// Stand-in for Google Mobile Ads' InterstitialAd: it loads no ad and never reports one loaded, so
// its unit id and listener go unused.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
	}

	public void loadAd(AdRequest request) {
	}

	/**
	 * This is always false here, so no ad is shown; the SDK returns true once an ad loads.
	 */
	public boolean isLoaded() {
		return false;
	}
}
