// Stand-in for Google Mobile Ads' AdListener: callbacks that the stand-in ads never call, since
// they never load an ad.
package com.google.android.gms.ads;

/**
 * This stub has only two callbacks; the SDK's class also has onAdFailedToLoad and onAdOpened.
 */
public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
