/*
 * Lists audio from the external media store whose path contains the app's music folder, with name,
 * mm:ss duration, size and album id. onCreateView inflates the layout, sets up the image loader
 * and finds the list view. Each onResume starts a background load that builds one MusicData per
 * row into the list the task captured when it was created, then, on the UI thread, attaches a
 * MyMusicAdpt over that list. The list view, row list and adapter are static, so every instance of
 * this fragment shares them.
 */
package com.rendatix.tab.view.slider;

import Utils.ConUtility;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.my.adpter.view.MusicData;
import com.my.adpter.view.MyMusicAdpt;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.braralio.tube.converter.hdvideo.to.mp3.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class Music extends Fragment{
	/**
	 * Points at the view from whichever instance last ran onCreateView.
	 */
	public static ListView listview;
	ImageLoader imgLoader;

	public static ArrayList<MusicData> audioDataList;
	public static MyMusicAdpt audioListAdapter;
	public static final String ARG_PAGE = "ARG_PAGE";
	static Context context;

	/**
	 * The page goes into the arguments bundle under ARG_PAGE; the context goes into the static
	 * field, not the bundle.
	 */
	public static Fragment newInstance(int page, Context ctx) {
		Bundle args = new Bundle();
		context = ctx;
		args.putInt(ARG_PAGE, page);
		Music fragment = new Music();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.e("", "on attch");

	}

	@Override
	public void onResume() {
		super.onResume();
		// Each reload fills a new list, so a load still running keeps its own rows and none are
		// added twice.
		audioDataList = new ArrayList<MusicData>();
		// The task copies audioDataList when it is constructed, so the list must be reassigned
		// before this line.
		new loadCursordata().execute();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.music_tab, container, false);
		// The list is created here; onResume replaces it with a new one for each load.
		audioDataList = new ArrayList<MusicData>();
		initImageLoader();
		listview = (ListView) v.findViewById(R.id.listview);
		return v;
	}

	/**
	 * exp is the whole part of log base unit of bytes and picks the prefix at exp - 1. For
	 * example, 1,500,000 with si true gives exp 2, "M" and "1.5 MB"; 2048 with si false gives "2.0
	 * KiB". Values below the unit, zero included, print as plain bytes.
	 */
	public static String humanReadableByteCount(long bytes, boolean si) {
		int unit = si ? 1000 : 1024;
		if (bytes < unit)
			return bytes + " B";
		int exp = (int) (Math.log(bytes) / Math.log(unit));
		String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1)
				+ (si ? "" : "i");
		return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	class loadCursordata extends AsyncTask<Void, Void, Boolean> {
		Cursor ecursor = null;
		ProgressDialog pd = null;
		// Taken on the UI thread when the load starts, so leaving the screen meanwhile stays safe.
		Activity activity = getActivity();
		ArrayList<MusicData> rows = audioDataList;

		@Override
		protected void onPreExecute() {
		}

		@SuppressLint("NewApi")
		@Override
		protected Boolean doInBackground(Void... params) {
			String folder = activity.getResources().getString(R.string.folder_name)
					+ "/music";

			// Only these columns are fetched; getColumnIndexOrThrow below throws for any name
			// missing from this list.
			String[] parameters = new String[] { MediaStore.Audio.Media._ID,
					MediaStore.Audio.Media.DATA,
					MediaStore.Audio.Media.DISPLAY_NAME,
					MediaStore.Audio.Media.SIZE,
					MediaStore.Audio.Media.DURATION,
					MediaStore.Audio.Media.DATE_ADDED,
					MediaStore.Audio.Media.ALBUM,
					MediaStore.Audio.Media.ALBUM_ID };

			// audio files stored under the app's music folder, newest first
			ecursor = activity.managedQuery(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, parameters,
					MediaStore.Audio.Media.DATA + " like ? ",
					new String[] { "%" + folder + "%" },
					MediaStore.Audio.Media.DATE_ADDED + " DESC");

			// The pattern wraps the folder in % on both ends, so it matches anywhere in the path.
			// With no rows, moveToFirst is false, and an empty adapter is still attached.
			if (ecursor.moveToFirst()) {
				do {
					Uri uri = Uri.withAppendedPath(
							MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
							ConUtility.getId(ecursor));

					int NameColumnIndex = ecursor
							.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
					String audioName = ecursor.getString(NameColumnIndex);
					int pathcolumnIndex = ecursor
							.getColumnIndex(MediaStore.Audio.Media.DATA);
					String audioPath = ecursor.getString(pathcolumnIndex);

					int durationColumnIndex = ecursor
							.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
					long duration = ecursor.getLong(durationColumnIndex);
					// Whole minutes, then the leftover seconds: 125,000 ms gives 2 and 125 - 120 =
					// 5, so "02:05". %02d only pads, so 100 or more minutes show three digits.
					String converted = String
							.format("%02d:%02d",
									TimeUnit.MILLISECONDS.toMinutes(duration),
									TimeUnit.MILLISECONDS.toSeconds(duration)
											- TimeUnit.MINUTES
													.toSeconds(TimeUnit.MILLISECONDS
															.toMinutes(duration)));

					int sizeColumnIndex = ecursor
							.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE);
					int fileSize = ecursor.getInt(sizeColumnIndex);

					Log.e("", "name " + audioName);
					Log.e("", "vid duration" + converted);
					Log.e("",
							"vid size"
									+ humanReadableByteCount(
											fileSize, true));
					Long albumId = ecursor
							.getLong(ecursor
									.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
					Log.e("", "===album id" + albumId);
					MusicData audioData = new MusicData(audioName, audioPath,
							converted, humanReadableByteCount(
									fileSize, true), uri, albumId);
					rows.add(audioData);

				} while (ecursor.moveToNext());
			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Runs on the UI thread after doInBackground and replaces any adapter the static list
			// view had.
			audioListAdapter = new MyMusicAdpt(activity, rows,
					imgLoader);
			listview.setAdapter(audioListAdapter);
		}
	}

	/**
	 * Configures the process-wide ImageLoader singleton with memory and disk caching, RGB_565
	 * decoding (two bytes per pixel, no alpha), a 400 ms fade-in, and a weak-reference memory
	 * cache the garbage collector may clear.
	 */
	private void initImageLoader() {

		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory().cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(400)).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getActivity()).memoryCache(new WeakMemoryCache())
				.defaultDisplayImageOptions(defaultOptions).build();
		imgLoader = ImageLoader.getInstance();
		imgLoader.init(config);
	}
}
