/*
 * Robolectric tests of the editor flow. Videos are picked from the list opened by MainHome's add
 * button, then clipped and saved as music. A song from the music tab is saved as a ringtone
 * through its popup, and bad input is refused. Each test seeds files and media store rows with
 * AppSupport and drives the activities it starts with follow, which checks each started activity's
 * class.
 */
package com.braralio.tube.converter.hdvideo.to.mp3;

import static com.braralio.tube.converter.hdvideo.to.mp3.AppSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.provider.MediaStore;

import com.rendatix.tab.view.slider.Music;
import com.rendatix.tab.view.slider.Ringtone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EditRingActivityTest {

	@Before
	public void setUp() {
		// Registers a fresh media store before each test, with its loading tasks run at once.
		mediaStore();
	}

	@Test
	public void theAddButtonListsVideosNewestFirstAndTappingOneOpensTheEditor() throws Exception {
		// folder("").getParentFile() is the external storage root, so the clips sit outside the
		// app's folder and only the video picker lists them; dateAdded values 100 and 200 fix the
		// expected order.
		File older = addClip(new File(folder("").getParentFile(), "Movies/older.mp4"),
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 100);
		addClip(new File(folder("").getParentFile(), "Movies/newer.mp4"), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 200);
		MainHome home = startMainHome();
		home.btn_add.performClick();
		VideoSelection picker = follow(home, VideoSelection.class);
		android.widget.ListView list = (android.widget.ListView) picker.findViewById(R.id.listview);
		// Newest first, so newer.mp4 leads; both files are the same shipped clip, hence equal time
		// and size.
		assertEquals(Arrays.asList("newer.mp4 | Time : 00:03 | Size : 7.6 kB", "older.mp4 | Time : 00:03 | Size : 7.6 kB"),
				rows(list));
		// Row 1 is older.mp4, so the editor must receive its path.
		list.getChildAt(1).performClick();
		EditRingActivity editor = follow(picker, EditRingActivity.class);
		assertEquals(older.getAbsolutePath(), editor.getIntent().getStringExtra("filename"));
		assertEquals("older", editor.edt_name.getText().toString());
		// The clip's sound track length, floored to hundredths, is the end field's default.
		assertEquals("3.12", editor.edt_end.getText().toString());
	}

	@Test
	public void savingSecondsOneToTwoOfAVideoMakesAudioOnlyMusic() throws Exception {
		addClip(new File(folder("").getParentFile(), "Movies/clip.mp4"), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1);
		// The controller is kept so the home screen can be paused and resumed later to reload its
		// tabs.
		ActivityController<MainHome> home = Robolectric.buildActivity(MainHome.class).setup();
		home.get().btn_add.performClick();
		VideoSelection picker = follow(home.get(), VideoSelection.class);
		((android.widget.ListView) picker.findViewById(R.id.listview)).getChildAt(0).performClick();
		EditRingActivity editor = follow(picker, EditRingActivity.class);
		editor.edt_start.setText("1");
		editor.edt_end.setText("2");
		editor.findViewById(R.id.btn_save_music).performClick();

		assertTrue(editor.isFinishing());
		File music = folder("/music/clip.m4a");
		Movie movie = MovieCreator.build(music.getAbsolutePath());
		// Only the sound track is copied into the new file, so the picture track is gone.
		assertEquals(1, movie.getTracks().size());
		Track track = movie.getTracks().get(0);
		assertEquals("soun", track.getHandler());
		double seconds = (double) track.getDuration() / track.getTrackMetaData().getTimescale();
		// Clipping falls on sample boundaries, so the length is near 1 s rather than exact.
		assertEquals(1.0, seconds, 0.15);

		home.pause().resume();
		idle();
		// The source clip lives in Movies, so the music tab's single row is the saved file; its
		// 00:01 comes from the duration the editor stored.
		assertEquals(1, Music.listview.getAdapter().getCount());
		assertTrue(rows(Music.listview).get(0).startsWith("clip.m4a | Time : 00:01 | Size : "));
	}

	@Test
	public void editingASongSavesItAsARingtone() throws Exception {
		// This clip is inside the music folder and in the audio collection, so the music tab lists
		// it as row 0.
		addClip(folder("/music/song.mp4"), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 1);
		ActivityController<MainHome> home = Robolectric.buildActivity(MainHome.class).setup();
		idle();
		MainHomeTest.openPopup(home.get(), Music.listview, 0);
		// Entry 0 of a music row's popup is Edit.
		MainHomeTest.entry(home.get().quickAction, 0).performClick();
		EditRingActivity editor = follow(home.get(), EditRingActivity.class);
		editor.edt_name.setText("tone");
		// Start and end keep their defaults, 0 and the full length, so the ringtone lasts about 3
		// s.
		editor.findViewById(R.id.btn_save_ringtone).performClick();

		assertTrue(folder("/ringtones/tone.m4a").isFile());
		home.pause().resume();
		idle();
		assertTrue(rows(Ringtone.listview).get(0).startsWith("tone.m4a | Time : 00:03 | "));
	}

	@Test
	public void anEmptyNameABadRangeOrAFileWithoutSoundIsRefused() throws Exception {
		File clip = addClip(folder("/music/song.mp4"), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 1);
		EditRingActivity editor = Robolectric.buildActivity(EditRingActivity.class,
				new Intent().putExtra("filename", clip.getAbsolutePath())).setup().get();
		// A blank name is trimmed to nothing and refused first.
		editor.edt_name.setText(" ");
		editor.findViewById(R.id.btn_save_music).performClick();
		assertEquals("Enter a name", ShadowToast.getTextOfLatestToast());
		editor.edt_name.setText("cut");
		// Equal start and end fail the start-below-end rule.
		editor.edt_start.setText("2");
		editor.edt_end.setText("2");
		editor.findViewById(R.id.btn_save_music).performClick();
		assertEquals("The start must be below the end, within 3.12 s", ShadowToast.getTextOfLatestToast());
		editor.edt_start.setText("0");
		// An end beyond 3.12 s is refused too, and the message repeats the floored length.
		editor.edt_end.setText("3.5");
		editor.findViewById(R.id.btn_save_music).performClick();
		assertEquals("The start must be below the end, within 3.12 s", ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());
		// No save reached the writer: the music folder holds only the source file.
		assertEquals(Arrays.asList("song.mp4"), Arrays.asList(folder("/music").list()));

		File soundless = folder("/music/notes.txt");
		// Ten zero bytes cannot be parsed as MP4, so opening the editor already shows the no-sound
		// message and saving does nothing.
		addAudio(soundless, 10, 0, 1);
		editor = Robolectric.buildActivity(EditRingActivity.class,
				new Intent().putExtra("filename", soundless.getAbsolutePath())).setup().get();
		assertEquals("This file has no sound track that can be read", ShadowToast.getTextOfLatestToast());
		editor.findViewById(R.id.btn_save_music).performClick();
		assertFalse(editor.isFinishing());
	}
}
