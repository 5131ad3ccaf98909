/*
 * Reads the given file's tracks with mp4parser, keeps a sound track and its length in seconds, and
 * fills the name, start and end fields from them. Each save button cuts the samples between start
 * and end into a new MP4 holding that track alone. It writes the file under the app's folder,
 * inserts a media store row flagged as music or ringtone, and closes the screen. The track opened
 * in onCreate stays open until onDestroy closes it, because save reads its samples.
 */
package com.braralio.tube.converter.hdvideo.to.mp3;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.mp4parser.Container;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.mp4parser.muxer.tracks.ClippedTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a part of the sound of the file named by the extra "filename" (MP4, M4A or 3GP) as an
 * audio-only .m4a in the app's music or ringtones folder, and adds it to the media store.
 */
public class EditRingActivity extends ActionBarActivity {

	/**
	 * Shown when the screen opens and on each save attempt while soundTrack is null.
	 */
	static final String NO_SOUND = "This file has no sound track that can be read";

	Track soundTrack;
	/** The sound track's length in seconds, rounded down to hundredths. */
	double length;
	EditText edt_name, edt_start, edt_end;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_ring);
		String filename = getIntent().getStringExtra("filename");
		String name = new File(filename).getName();

		try {
			// If several tracks have the "soun" handler, the last one wins. Length example: a
			// duration of 137600 at timescale 44100 gives 312.01 hundredths, floored to 312, so
			// 3.12 s.
			for (Track track : MovieCreator.build(filename).getTracks()) {
				if ("soun".equals(track.getHandler())) {
					soundTrack = track;
					length = Math.floor(track.getDuration() * 100.0 / track.getTrackMetaData().getTimescale()) / 100;
				}
			}
		} catch (Exception e) {
		}
		// A file that fails to parse lands in the empty catch with soundTrack still null and
		// length 0, so the end field reads 0.0 and every save is refused.
		if (soundTrack == null) {
			Toast.makeText(this, NO_SOUND, Toast.LENGTH_SHORT).show();
		}

		((TextView) findViewById(R.id.tv_file)).setText(name);
		((TextView) findViewById(R.id.tv_length)).setText("Length : " + length + " s");
		edt_name = (EditText) findViewById(R.id.edt_name);
		edt_start = (EditText) findViewById(R.id.edt_start);
		edt_end = (EditText) findViewById(R.id.edt_end);
		// Drops the last extension; a name whose only dot is its first character, such as ".m4a",
		// is kept whole.
		edt_name.setText(name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name);
		edt_start.setText("0");
		edt_end.setText(String.valueOf(length));

		findViewById(R.id.btn_save_music).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				save("music", MediaStore.Audio.AudioColumns.IS_MUSIC);
			}
		});
		findViewById(R.id.btn_save_ringtone).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				save("ringtones", MediaStore.Audio.AudioColumns.IS_RINGTONE);
			}
		});
	}

	/**
	 * Writes the samples from the start to the end as NAME.m4a into the folder, then adds the file's
	 * media store row with the flag column set.
	 */
	void save(String folder, String flag) {
		String name = edt_name.getText().toString().trim();
		double start, end;
		try {
			start = Double.parseDouble(edt_start.getText().toString());
			end = Double.parseDouble(edt_end.getText().toString());
		} catch (NumberFormatException e) {
			// Unreadable numbers become 0 and 0, which the range check below refuses.
			start = end = 0;
		}
		// Checked after parsing but before the name and range, so a file without sound gets this
		// message whatever the fields hold.
		if (soundTrack == null) {
			Toast.makeText(this, NO_SOUND, Toast.LENGTH_SHORT).show();
			return;
		}
		if (name.length() == 0) {
			Toast.makeText(this, "Enter a name", Toast.LENGTH_SHORT).show();
			return;
		}
		// Start must lie in [0, end) and end must be at most the floored length; for a 3.12 s
		// track, 0 to 3.5 is refused.
		if (start < 0 || start >= end || end > length) {
			Toast.makeText(this, "The start must be below the end, within " + length + " s", Toast.LENGTH_SHORT).show();
			return;
		}

		// The clip runs from the first sample that starts at or after the start to the last one
		// that starts before the end.
		long[] durations = soundTrack.getSampleDurations();
		long timescale = soundTrack.getTrackMetaData().getTimescale();
		int from = 0, to = 0;
		long time = 0, clipped = 0;
		// Example with 1024-tick samples at timescale 44100 and a start of 1 s: sample 43 begins
		// at 44032, below 44100, so from becomes 44, the first sample at or after the start. to
		// ends one past the last sample that begins before the end, and clipped sums the durations
		// of the samples from from up to to.
		for (int i = 0; i < durations.length; i++) {
			if (time < start * timescale) {
				from = i + 1;
			}
			if (time < end * timescale) {
				to = i + 1;
				if (time >= start * timescale) {
					clipped += durations[i];
				}
			}
			time += durations[i];
		}

		// The folder is not created here; if it is missing, opening the stream throws and the
		// catch below reports it.
		File out = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.folder_name) + "/"
				+ folder, name + ".m4a");
		try {
			Movie movie = new Movie();
			movie.addTrack(new ClippedTrack(soundTrack, from, to));
			Container container = new DefaultMp4Builder().build(movie);
			FileOutputStream fos = new FileOutputStream(out);
			try {
				// The finally closes the stream whether or not writing fails.
				container.writeContainer(fos.getChannel());
			} finally {
				fos.close();
			}
		} catch (IOException e) {
			// On failure no media store row is added and the screen stays open.
			Toast.makeText(this, "Could not save " + out.getName(), Toast.LENGTH_SHORT).show();
			return;
		}

		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, out.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, name);
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, out.getName());
		values.put(MediaStore.MediaColumns.SIZE, out.length());
		// Multiplying before dividing keeps the milliseconds exact in long arithmetic: 44100 ticks
		// at timescale 44100 give 1000 ms.
		values.put(MediaStore.Audio.AudioColumns.DURATION, clipped * 1000 / timescale);
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp4");
		// flag is IS_MUSIC or IS_RINGTONE, depending on the button pressed.
		values.put(flag, true);
		getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
		Toast.makeText(this, "Saved " + out.getName(), Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	protected void onDestroy() {
		// Releases the parsed track; a close failure is ignored so that super.onDestroy still
		// runs.
		try {
			if (soundTrack != null) {
				soundTrack.close();
			}
		} catch (IOException e) {
		}
		super.onDestroy();
	}
}
