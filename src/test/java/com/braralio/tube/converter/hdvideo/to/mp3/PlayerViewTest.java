/*
 * Robolectric tests of the player screen: one adds a ringtone to the media store, taps its row on
 * the home screen and checks that the button pauses and resumes playback while its label switches
 * between Resume and Pause; the other opens the player on a path it cannot play and checks the
 * toast.
 */
package com.braralio.tube.converter.hdvideo.to.mp3;

import static com.braralio.tube.converter.hdvideo.to.mp3.AppSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;

import com.rendatix.tab.view.slider.Ringtone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PlayerViewTest {

	@Before
	public void setUp() {
		mediaStore();
	}

	@Test
	public void tappingARowPlaysItAndTheButtonPausesAndResumes() throws Exception {
		File ring = folder("/ringtones/bell.mp3");
		addAudio(ring, 100, 2000, 1);
		// ShadowMediaPlayer only plays data sources that have registered media info, so the file
		// gets a 2000 ms duration and no preparation delay here.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ring.getAbsolutePath()),
				new ShadowMediaPlayer.MediaInfo(2000, 0));
		MainHome home = startMainHome();
		// Row 0 is the bell.mp3 added above.
		Ringtone.listview.getChildAt(0).performClick();
		PlayerView player = follow(home, PlayerView.class);

		assertTrue(player.player.isPlaying());
		player.btn_play.performClick();
		assertFalse(player.player.isPlaying());
		assertEquals("Resume", player.btn_play.getText().toString());
		player.btn_play.performClick();
		assertTrue(player.player.isPlaying());
		assertEquals("Pause", player.btn_play.getText().toString());
	}

	@Test
	public void aFileItCannotOpenIsToldInAToast() {
		// No media info is registered for this path, so the shadow player cannot open it.
		Intent intent = new Intent().putExtra("song", "/nowhere/missing.mp3");
		Robolectric.buildActivity(PlayerView.class, intent).setup();
		assertEquals("Cannot play this file", ShadowToast.getTextOfLatestToast());
	}
}
