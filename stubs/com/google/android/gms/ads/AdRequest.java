// Stand-in for Google Mobile Ads' AdRequest (the real SDK is not on Maven Central): an empty
// request, built only so that the app's calls compile and run. It asks for no ad.
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {
		/**
		 * This builder offers only build(), while the SDK's also takes keywords.
		 */
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
