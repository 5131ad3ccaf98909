/*
 * Queries the media store's external video collection and turns each row into a GetVideoInfo with
 * a mm:ss duration and a readable size. The list goes to a GrtvideoAdpt together with the shared
 * ImageLoader. callIntent opens EditRingActivity with the path of the entry at the given position.
 */
package com.braralio.tube.converter.hdvideo.to.mp3;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.widget.ListView;

import com.my.adpter.view.GetVideoInfo;
import com.my.adpter.view.GrtvideoAdpt;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Lists the media store's videos, newest first; tapping one opens it in EditRingActivity.
 */
public class VideoSelection extends ActionBarActivity {

	ArrayList<GetVideoInfo> videoDataList = new ArrayList<GetVideoInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.music_tab);

		ImageLoader imgLoader = ImageLoader.getInstance();
		// ImageLoader.getInstance is process-wide, so init runs only if no other code has
		// initialised it yet.
		if (!imgLoader.isInited()) {
			imgLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}

		String[] proj = new String[] { MediaStore.Video.Media.DATA,
				MediaStore.Video.Media.DISPLAY_NAME,
				MediaStore.Video.Media.DURATION,
				MediaStore.Video.Media.SIZE };
		Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null, null,
				MediaStore.Video.Media.DATE_ADDED + " DESC");
		while (cursor.moveToNext()) {
			// Column indexes follow proj: 0 is the path, 1 the name, 2 the duration in ms and 3
			// the size in bytes.
			String path = cursor.getString(0);
			long duration = cursor.getLong(2);
			// Minutes are not capped at 59: 3700000 ms reads 61:40 and 125000 ms reads 02:05.
			String converted = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(duration),
					TimeUnit.MILLISECONDS.toSeconds(duration) % 60);
			// A file:// uri makes the image loader show a frame of the video.
			videoDataList.add(new GetVideoInfo(cursor.getString(1), path, converted,
					MainHome.humanReadableByteCount(cursor.getLong(3), true), Uri.fromFile(new File(path)).toString()));
		}
		cursor.close();

		ListView listview = (ListView) findViewById(R.id.listview);
		listview.setAdapter(new GrtvideoAdpt(this, videoDataList, imgLoader));
	}

	public void callIntent(int position) {
		// position indexes videoDataList, which keeps the cursor's newest-first order.
		Intent ii = new Intent(VideoSelection.this, EditRingActivity.class);
		ii.putExtra("filename", videoDataList.get(position).getVideoPath());
		startActivity(ii);
	}
}
