// Stand-in for Google Mobile Ads' banner AdView: an empty view usable in a layout. It loads no ad
// and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AdView extends LinearLayout {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * This does nothing here; the SDK's AdView fetches and shows a banner.
	 */
	public void loadAd(AdRequest request) {
	}
}
