package Utils;

import android.database.Cursor;
import android.provider.MediaStore;

/**
 * Cursor helpers for the media store queries.
 */
public class ConUtility {

	/**
	 * The current row's _ID as text, ready for Uri.withAppendedPath.
	 */
	public static String getId(Cursor cursor) {
		// Throws IllegalArgumentException if the cursor's projection has no _ID column.
		return String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)));
	}
}
