package com.braralio.tube.converter.hdvideo.to.mp3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;

import com.rendatix.tab.view.slider.Music;
import com.rendatix.tab.view.slider.Ringtone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a launcher would, on a device whose media store holds one video and one song
 * in the app's music folder: prints what the main screen shows and writes target/mainhome.png.
 * Run it with: mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

	@Test
	public void start() throws Exception {
		AppSupport.mediaStore();
		// The video's file sits in Movies, beside the app's folder under that folder's parent.
		AppSupport.addClip(new File(AppSupport.folder("").getParentFile(), "Movies/clip.mp4"),
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1);
		AppSupport.addClip(AppSupport.folder("/music/clip.mp4"), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 1);
		MainHome home = AppSupport.startMainHome();

		System.out.println("Title: " + home.toolbar_title.getText());
		System.out.println("Tabs: " + MainHomeTest.tabTitles(home));
		System.out.println("My Music: " + AppSupport.rows(Music.listview));
		System.out.println("My Ringtons: " + AppSupport.rows(Ringtone.listview));

		View screen = home.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		// Only NATIVE graphics mode draws real pixels here; otherwise the bitmap stays blank.
		screen.draw(new Canvas(shot));
		// The path is relative to the working directory, which is the project root under Maven;
		// target already exists there.
		FileOutputStream out = new FileOutputStream("target/mainhome.png");
		// PNG is lossless, so Android ignores the quality value of 100.
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: target/mainhome.png");
	}
}
