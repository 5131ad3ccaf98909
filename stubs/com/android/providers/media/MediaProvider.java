// Stand-in for the device's media store (the provider behind MediaStore, authority "media"), which
// Robolectric does not have. It keeps one SQLite table for audio and one for video, whatever the
// volume segment of the uri (external, internal, external_primary), with MediaStore's column names.
// Tests and RunApp register it with Robolectric.setupContentProvider(MediaProvider.class, "media");
// the app's manifest does not declare it.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaProvider extends ContentProvider {

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		// The database lives in memory, so rows vanish with the provider; the device's store keeps
		// them on disk.
		db = SQLiteDatabase.create(null);
		String common = "_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT, _display_name TEXT,"
				+ " _size INTEGER, duration INTEGER, date_added INTEGER, mime_type TEXT";
		db.execSQL("CREATE TABLE audio (" + common + ", album TEXT, album_id INTEGER, artist TEXT,"
				+ " is_music INTEGER, is_ringtone INTEGER, is_notification INTEGER, is_alarm INTEGER)");
		db.execSQL("CREATE TABLE video (" + common + ")");
		return true;
	}

	/** The table of content://media/VOLUME/audio/media[/ID] or content://media/VOLUME/video/media[/ID]. */
	private static String table(Uri uri) {
		List<String> segments = uri.getPathSegments();
		if (segments.size() < 3 || segments.size() > 4 || !"media".equals(segments.get(2))
				|| !Arrays.asList("audio", "video").contains(segments.get(1))) {
			// Images, files and other uris fail here, whereas the device's store serves them.
			throw new IllegalArgumentException("Unknown uri " + uri);
		}
		return segments.get(1);
	}

	private static boolean isItem(Uri uri) {
		return uri.getPathSegments().size() == 4;
	}

	/** The selection, narrowed to the uri's row when the uri names one. */
	private static String where(Uri uri, String selection) {
		if (!isItem(uri)) {
			return selection;
		}
		return "_id=?" + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
	}

	private static String[] whereArgs(Uri uri, String[] selectionArgs) {
		if (!isItem(uri)) {
			return selectionArgs;
		}
		List<String> args = new ArrayList<String>();
		args.add(uri.getLastPathSegment());
		if (selectionArgs != null) {
			args.addAll(Arrays.asList(selectionArgs));
		}
		return args.toArray(new String[0]);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query(table(uri), projection, where(uri, selection), whereArgs(uri, selectionArgs), null, null,
				sortOrder);
	}

	/** Like the device's store, it names the row after its file and dates it when the caller does not. */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		ContentValues row = new ContentValues(values);
		String path = row.getAsString(MediaStore.MediaColumns.DATA);
		if (!row.containsKey(MediaStore.MediaColumns.DISPLAY_NAME) && path != null) {
			row.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(path).getName());
		}
		if (!row.containsKey(MediaStore.MediaColumns.DATE_ADDED)) {
			row.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
		}
		long id = db.insert(table(uri), null, row);
		return id < 0 ? null : ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete(table(uri), where(uri, selection), whereArgs(uri, selectionArgs));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update(table(uri), values, where(uri, selection), whereArgs(uri, selectionArgs));
	}

	@Override
	public String getType(Uri uri) {
		return column(uri, MediaStore.MediaColumns.MIME_TYPE);
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		String path = column(uri, MediaStore.MediaColumns.DATA);
		if (path == null) {
			throw new FileNotFoundException(uri.toString());
		}
		return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
	}

	/** One column of the row that the uri names; null for a uri that names no row of this store. */
	private String column(Uri uri, String column) {
		if (!isItem(uri) || !"media".equals(uri.getPathSegments().get(2))) {
			return null;
		}
		Cursor cursor = query(uri, new String[] { column }, null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
