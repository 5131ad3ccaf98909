/*
 * Robolectric tests of the home screen: its title, tabs and folders, and what each tab lists. They
 * also cover tab switching, the row popups with their Edit, Delete, Share and Set as Ringtone
 * actions, ThumbAudio, late-running tab loads and size formatting. setUp seeds four audio files
 * with media store rows. The helpers at the end open popups, pick their entries and count media
 * store rows by path.
 */
package com.braralio.tube.converter.hdvideo.to.mp3;

import static com.braralio.tube.converter.hdvideo.to.mp3.AppSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import Utils.ArryListView;

import com.rendatix.john.aesoap.custome.popup.QuickAction;
import com.rendatix.tab.view.slider.Music;
import com.rendatix.tab.view.slider.Ringtone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainHomeTest {

	File song, older, ring;
	Uri songUri;

	@Before
	public void setUp() throws Exception {
		// A fresh media store for each test; loading tasks run at once until a test overrides the
		// executor.
		mediaStore();
		song = folder("/music/song.mp3");
		older = folder("/music/older.mp3");
		ring = folder("/ringtones/bell.mp3");
		// 3700000 ms is 61:40, and 999 bytes stays 999 B; dateAdded 100 ranks it below song.
		addAudio(older, 999, 3700000, 100);
		// 125000 ms is 02:05 and 1500 bytes is 1.5 kB; the returned uri is what Share must offer.
		songUri = addAudio(song, 1500, 125000, 200);
		// 2500000 bytes read 2.5 MB in thousands, and 65000 ms is 01:05.
		addAudio(ring, 2500000, 65000, 150);
		// This file is outside the app's folder, so neither tab may list it.
		addAudio(new File(folder("").getParentFile(), "Other/elsewhere.mp3"), 10, 1000, 300);
	}

	@Test
	public void startShowsTitleTabsAndMakesTheFolders() {
		MainHome home = startMainHome();
		assertEquals("Video to MP3", home.toolbar_title.getText().toString());
		// The titles as the app spells them.
		assertEquals(Arrays.asList("My Music", "My Ringtons"), tabTitles(home));
		// Starting the home screen creates both folders.
		assertTrue(folder("/music").isDirectory());
		assertTrue(folder("/ringtones").isDirectory());
	}

	@Test
	public void myMusicListsTheMusicFolderNewestFirst() {
		startMainHome();
		// dateAdded 200 puts song above older; the ringtone and the outside file are absent.
		assertEquals(Arrays.asList("song.mp3 | Time : 02:05 | Size : 1.5 kB",
				"older.mp3 | Time : 61:40 | Size : 999 B"), rows(Music.listview));
	}

	@Test
	public void myRingtonsListsTheRingtonesFolder() {
		startMainHome();
		assertEquals(Arrays.asList("bell.mp3 | Time : 01:05 | Size : 2.5 MB"), rows(Ringtone.listview));
	}

	@Test
	public void tappingATabShowsItsPage() {
		MainHome home = startMainHome();
		// The layout's only child is its tab strip, whose children are the tabs.
		ViewGroup strip = (ViewGroup) home.tabs.getChildAt(0);
		strip.getChildAt(1).performClick();
		// idle lets the pager's page change reach the tab strip.
		idle();
		assertEquals(1, home.my_viewpager.getCurrentItem());
		assertTrue(strip.getChildAt(1).isSelected());
		assertFalse(strip.getChildAt(0).isSelected());
		strip.getChildAt(0).performClick();
		idle();
		assertEquals(0, home.my_viewpager.getCurrentItem());
		assertTrue(strip.getChildAt(0).isSelected());
	}

	@Test
	public void rowPopupsOfferTheirActionsAndEditOpensTheEditor() {
		MainHome home = startMainHome();
		// Only ringtone rows offer Set as Ringtone; that popup is dismissed before another one
		// opens.
		assertEquals(Arrays.asList("Edit", "Delete", "Share", "Set as Ringtone"), openPopup(home, Ringtone.listview, 0));
		home.RingAction.dismiss();
		assertEquals(Arrays.asList("Edit", "Delete", "Share"), openPopup(home, Music.listview, 1));
		// Edit closes the popup and starts the editor with row 1's path, older.mp3.
		entry(home.quickAction, 0).performClick();
		assertFalse(home.quickAction.isShowing());
		Intent edit = shadowOf(home).getNextStartedActivity();
		assertEquals(EditRingActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(older.getAbsolutePath(), edit.getStringExtra("filename"));
	}

	@Test
	public void deleteRemovesFileRowAndListEntryOnlyWhenConfirmed() {
		MainHome home = startMainHome();
		openPopup(home, Music.listview, 0);
		entry(home.quickAction, 1).performClick();
		// Cancel keeps the file, its single media store row and both list rows.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(song.exists());
		assertEquals(1, countRows(song));
		assertEquals(2, Music.listview.getAdapter().getCount());

		openPopup(home, Music.listview, 0);
		entry(home.quickAction, 1).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// Confirm deletes the file and its row and drops it from the list, leaving older.mp3.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(song.exists());
		assertEquals(0, countRows(song));
		assertEquals(1, Music.listview.getAdapter().getCount());
		assertEquals(Arrays.asList("older.mp3 | Time : 61:40 | Size : 999 B"), rows(Music.listview));
	}

	@Test
	public void shareOffersTheRowsUriAsAudio() {
		MainHome home = startMainHome();
		openPopup(home, Music.listview, 0);
		entry(home.quickAction, 2).performClick();
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share File", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("audio/*", send.getType());
		// The stream is the content uri the media store returned at insert.
		assertEquals(songUri, send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void setAsRingtoneMakesTheFileTheDefaultRingtone() {
		MainHome home = startMainHome();
		openPopup(home, Ringtone.listview, 0);
		entry(home.RingAction, 3).performClick();
		// The toast text as the app spells it.
		assertEquals("Rington Appliyed", ShadowToast.getTextOfLatestToast());
		// The default ringtone uri must lead to bell's own row, flagged as a ringtone and with its
		// real size; countRows returning 1 shows that no second row was inserted for it.
		Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(home, RingtoneManager.TYPE_RINGTONE);
		Cursor row = home.getContentResolver().query(ringtone, new String[] { MediaStore.MediaColumns.DATA,
				MediaStore.Audio.AudioColumns.IS_RINGTONE, MediaStore.MediaColumns.SIZE }, null, null, null);
		assertTrue(row.moveToFirst());
		assertEquals(ring.getAbsolutePath(), row.getString(0));
		assertEquals(1, row.getInt(1));
		assertEquals(ring.length(), row.getLong(2));
		assertEquals(1, countRows(ring));
	}

	@Test
	public void thumbAudioListsTheQueriedSong() {
		MainHome home = startMainHome();
		// ThumbAudio fills the shared lists with one entry per matching song: the path, the name
		// without its extension and the mm:ss time.
		home.ThumbAudio(home, song.getAbsolutePath());
		assertEquals(Arrays.asList(song.getAbsolutePath()), ArryListView.PATH);
		assertEquals(Arrays.asList("song"), ArryListView.Name);
		assertEquals(Arrays.asList("02:05"), ArryListView.Time);
	}

	@Test
	public void tabsLoadedLateListEachRowOnceAndOutliveTheScreen() {
		List<Runnable> loads = new ArrayList<Runnable>();
		ActivityController<MainHome> screen = Robolectric.buildActivity(MainHome.class).setup();
		// From here on, loading tasks are only collected, so the two pause-resume cycles queue
		// loads that run together later; each row must still appear once.
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		screen.pause().resume();
		screen.pause().resume();
		loads.forEach(Runnable::run);
		idle();
		assertEquals(2, Music.listview.getAdapter().getCount());
		assertEquals(1, Ringtone.listview.getAdapter().getCount());

		loads.clear();
		// Loads queued before the screen is destroyed run afterwards, and the static ringtone list
		// still shows exactly one row.
		screen.pause().resume().pause().stop().destroy();
		loads.forEach(Runnable::run);
		idle();
		assertEquals(1, Ringtone.listview.getAdapter().getCount());
	}

	@Test
	public void sizesReadInThousands() {
		// With si true the unit is 1000: 999 stays bytes, 1000 is 1.0 kB and 1234567890 rounds to
		// 1.2 GB. With si false the unit is 1024, so 2048 is 2.0 KiB.
		assertEquals("999 B", MainHome.humanReadableByteCount(999, true));
		assertEquals("1.0 kB", MainHome.humanReadableByteCount(1000, true));
		assertEquals("2.0 KiB", MainHome.humanReadableByteCount(2048, false));
		assertEquals("1.2 GB", MainHome.humanReadableByteCount(1234567890L, true));
	}

	static List<String> tabTitles(MainHome home) {
		ViewGroup strip = (ViewGroup) home.tabs.getChildAt(0);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < strip.getChildCount(); i++) {
			titles.add(((TextView) strip.getChildAt(i)).getText().toString());
		}
		return titles;
	}

	/** Taps a row's selection area; answers the titles of the popup that opens. */
	static List<String> openPopup(MainHome home, android.widget.ListView list, int row) {
		// Tapping the row's selection area opens a QuickAction, which is the application's latest
		// popup window.
		list.getChildAt(row).findViewById(R.id.lnr_selection).performClick();
		QuickAction popup = (QuickAction) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		LinearLayout entries = (LinearLayout) popup.getContentView();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < entries.getChildCount(); i++) {
			titles.add(((TextView) entries.getChildAt(i)).getText().toString());
		}
		return titles;
	}

	static android.view.View entry(QuickAction popup, int pos) {
		// Entry pos is the pos-th item added to the popup.
		return ((ViewGroup) popup.getContentView()).getChildAt(pos);
	}

	static int countRows(File file) {
		// Counts the audio rows whose DATA is the file's absolute path.
		Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.MediaColumns.DATA + "=?",
				new String[] { file.getAbsolutePath() }, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
}
