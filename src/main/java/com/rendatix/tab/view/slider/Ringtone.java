/*
 * Shows audio files from the external media store whose path contains the app's ringtones folder,
 * one GetRingTonInfo per row with name, duration, size, content URI and album id. The view is
 * inflated and the image loader set up in onCreateView. Every onResume swaps in a new row list and
 * runs loadCursordata, which queries off the UI thread and then, back on it, sets a MyRingToneAdpt
 * on the list view. Static fields for the list view, rows and adapter are shared across instances.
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

import com.my.adpter.view.GetRingTonInfo;
import com.my.adpter.view.MyRingToneAdpt;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.braralio.tube.converter.hdvideo.to.mp3.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class Ringtone extends Fragment {
	
	/**
	 * Static, so each task's onPostExecute sets its adapter on the view stored here last.
	 */
	public static ListView listview;
	ImageLoader imgLoader;
	public static ArrayList<GetRingTonInfo> audioDataList;
	public static MyRingToneAdpt audioListAdapter;
	
	public static final String ARG_PAGE = "ARG_PAGE";
	static Context context;

	/**
	 * Builds the fragment with the page number in its arguments under ARG_PAGE and keeps the
	 * context in the static field.
	 */
	public static Fragment newInstance(int page, Context ctx) {
		Bundle args = new Bundle();
		context=ctx;
		args.putInt(ARG_PAGE, page);
		Ringtone fragment = new Ringtone();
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
		audioDataList = new ArrayList<GetRingTonInfo>();
		// Constructing the task copies the freshly assigned list into its rows field, so the order
		// of these two lines matters.
		new loadCursordata().execute();

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.rington_tab, container, false);
		// The list is created here; onResume replaces it with a new one for each load.
		audioDataList = new ArrayList<GetRingTonInfo>();
		initImageLoader();
		listview = (ListView) v.findViewById(R.id.listview);
		return v;
	}

	/**
	 * The prefix index is exp - 1, where exp = (int)(log(bytes)/log(unit)). For example, 2,500
	 * bytes with si true gives exp 1, "k" and "2.5 kB", while 3,145,728 with si false gives exp 2
	 * and "3.0 MiB". Anything under one unit comes back as "n B".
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

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	class loadCursordata extends AsyncTask<Void, Void, Boolean> {
		Cursor ecursor = null;
		ProgressDialog pd = null;
		// Taken on the UI thread when the load starts, so leaving the screen meanwhile stays safe.
		Activity activity = getActivity();
		/**
		 * Fixed at construction; later reassignments of audioDataList do not affect this task.
		 */
		ArrayList<GetRingTonInfo> rows = audioDataList;

		@Override
		protected void onPreExecute() {
		}

		@SuppressLint("NewApi")
		@TargetApi(Build.VERSION_CODES.GINGERBREAD)
		@Override
		protected Boolean doInBackground(Void... params) {
			String folder = activity.getResources().getString(R.string.folder_name)+ "/ringtones";
			// Projection fetched from the media store; the index lookups below rely on these
			// column names.
			String[] parameters = new String[] { MediaStore.Audio.Media._ID,
					MediaStore.Audio.Media.DATA,
					MediaStore.Audio.Media.DISPLAY_NAME,
					MediaStore.Audio.Media.SIZE,
					MediaStore.Audio.Media.DURATION,
					MediaStore.Audio.Media.DATE_ADDED,
					MediaStore.Audio.Media.ALBUM,
					MediaStore.Audio.Media.ALBUM_ID };
			
			// audio files stored under the app's ringtones folder, newest first
			ecursor = activity.managedQuery(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, parameters,
					MediaStore.Audio.Media.DATA + " like ? ",
					new String[] { "%" + folder + "%" },
					MediaStore.Audio.Media.DATE_ADDED + " DESC");

			// Because the folder sits between % wildcards, a path matches if the text occurs
			// anywhere in it, and % or _ in the folder name also act as wildcards. An empty cursor
			// skips the loop and leaves rows empty.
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
					// Minutes first, then seconds minus the whole minutes: 59,999 ms gives 0 and
					// 59, so "00:59".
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
					Long albumId= ecursor.getLong(ecursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
					Log.e("","===album id"+albumId);
					// The size string uses SI powers of 1000, so 1,234,567 bytes becomes "1.2 MB".
					GetRingTonInfo audioData = new GetRingTonInfo(audioName, audioPath,
							converted, humanReadableByteCount(
									fileSize, true), uri, albumId);
					rows.add(audioData);

				} while (ecursor.moveToNext());
			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Runs on the UI thread after the background work and pairs the captured activity and
			// rows with the shared image loader.
			audioListAdapter = new MyRingToneAdpt(activity, rows, imgLoader);
			listview.setAdapter(audioListAdapter);
		}
	}

	/**
	 * Initialises the ImageLoader singleton with memory and disk caching, 16-bit RGB_565 bitmaps,
	 * a 400 ms fade-in and a weak-reference memory cache whose entries the garbage collector may
	 * drop.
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
