package com.braralio.tube.converter.hdvideo.to.mp3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/** What the tests and RunApp share: the media store stand-in, files in it, and the app's screens. */
final class AppSupport {

	private AppSupport() {
	}

	/** Registers the media store stand-in; the tabs' loading tasks run at once. */
	static void mediaStore() {
		// Registered under the authority "media", which the MediaStore uris use.
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		// Runs each AsyncTask's work at once on the calling thread, so loads finish before the
		// call returns.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			public void execute(Runnable command) {
				command.run();
			}
		});
	}

	/** A folder of the app's on external storage: "" is the app's folder itself. */
	static File folder(String sub) {
		// sub must begin with "/" unless it is empty, as in folder("/music").
		return new File(Environment.getExternalStorageDirectory() + "/"
				+ RuntimeEnvironment.getApplication().getString(R.string.folder_name) + sub);
	}

	/** Writes a file of size bytes and adds its row to the media store, as the device's scanner would. */
	static Uri addAudio(File file, int size, long durationMs, long dateAdded) throws IOException {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// Zero bytes: only the size matters to the lists.
		out.write(new byte[size]);
		out.close();
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
		values.put(MediaStore.MediaColumns.SIZE, size);
		// The lists show this as mm:ss.
		values.put(MediaStore.MediaColumns.DURATION, durationMs);
		// The lists sort on this value, newest first.
		values.put(MediaStore.MediaColumns.DATE_ADDED, dateAdded);
		return RuntimeEnvironment.getApplication().getContentResolver()
				.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
	}

	/** Copies the shipped three-second clip (picture and sound) to a file and adds it to a collection. */
	static File addClip(File file, Uri collection, long dateAdded) throws IOException {
		file.getParentFile().mkdirs();
		InputStream in = AppSupport.class.getResourceAsStream("/clip.mp4");
		// Files.copy without options fails if the target exists, so each test uses a path once.
		Files.copy(in, file.toPath());
		in.close();
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
		values.put(MediaStore.MediaColumns.SIZE, file.length());
		// Always 3000 ms, whatever the clip's real length.
		values.put(MediaStore.MediaColumns.DURATION, 3000);
		values.put(MediaStore.MediaColumns.DATE_ADDED, dateAdded);
		RuntimeEnvironment.getApplication().getContentResolver().insert(collection, values);
		return file;
	}

	static void idle() {
		// Advances the main looper's clock 500 ms and runs whatever is due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	static MainHome startMainHome() {
		MainHome home = Robolectric.buildActivity(MainHome.class).setup().get();
		idle();
		return home;
	}

	/** Starts the activity that from asked for last, which must be of the given class. */
	static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// getNextStartedActivity returns null if nothing was started, so this line then throws.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T next = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return next;
	}

	/** Each shown row of a list as "name | Time : mm:ss | Size : …". */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		// Counts only the rows the list has laid out as children.
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(text(list.getChildAt(i).findViewById(R.id.tv_videoName)) + " | "
					+ text(list.getChildAt(i).findViewById(R.id.fileduration)) + " | "
					+ text(list.getChildAt(i).findViewById(R.id.filesize)));
		}
		return rows;
	}

	private static String text(Object view) {
		return ((TextView) view).getText().toString();
	}
}
