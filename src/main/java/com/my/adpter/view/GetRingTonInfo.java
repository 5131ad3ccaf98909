package com.my.adpter.view;

import android.net.Uri;

/**
 * One row of the ringtone list; it carries the same data as a music row.
 */
public class GetRingTonInfo extends MusicData {

	/**
	 * Adds no fields or behaviour to MusicData.
	 */
	public GetRingTonInfo(String name, String path, String duration, String size, Uri uri, Long albumId) {
		super(name, path, duration, size, uri, albumId);
	}
}
