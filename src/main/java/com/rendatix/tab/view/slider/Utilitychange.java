/*
 * Static holders for the view pager, its tab adapter and a ringtone bitmap, shared process-wide.
 */
package com.rendatix.tab.view.slider;

import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;

import com.braralio.tube.converter.hdvideo.to.mp3.MainHome;

public class Utilitychange {

	public static ViewPager viewPager;
	public static MainHome.TabPagerAdapter tabPagerAdapter;
	public static Bitmap Ringtone_Bitmap;

}
