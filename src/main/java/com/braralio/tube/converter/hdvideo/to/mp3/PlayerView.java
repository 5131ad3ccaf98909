/*
 * Prepares the file synchronously in onCreate and starts it at once. The button toggles pause and
 * resume on the same MediaPlayer, and onDestroy releases it. If preparing fails, the player is
 * released and set to null, which leaves the button doing nothing.
 */
package com.braralio.tube.converter.hdvideo.to.mp3;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

/**
 * Plays the file named by the extra "song" as it opens; one button pauses and resumes.
 */
public class PlayerView extends ActionBarActivity {

	MediaPlayer player;
	Button btn_play;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player_view);
		String song = getIntent().getExtras().getString("song");
		((TextView) findViewById(R.id.tv_song)).setText(new File(song).getName());
		btn_play = (Button) findViewById(R.id.btn_play);
		btn_play.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// player is null only after a failed prepare.
				if (player == null) {
					return;
				}
				if (player.isPlaying()) {
					player.pause();
					btn_play.setText("Resume");
				} else {
					player.start();
					btn_play.setText("Pause");
				}
			}
		});

		player = new MediaPlayer();
		// On completion the player stops, so the label switches to Resume; a later start plays
		// from the beginning.
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				btn_play.setText("Resume");
			}
		});
		try {
			player.setDataSource(song);
			player.prepare();
			player.start();
		} catch (Exception e) {
			player.release();
			player = null;
			Toast.makeText(this, "Cannot play this file", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		if (player != null) {
			player.release();
			player = null;
		}
		super.onDestroy();
	}
}
