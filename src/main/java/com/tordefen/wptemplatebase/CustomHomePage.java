/*
 * Shows a home screen with a banner and a tappable splash panel that opens DisplayImage with
 * parentName "extra" and number 1, and plays an MP3 from the app's assets. Playback starts 400 ms
 * after creation through a Handler post. Each start first tears down any earlier player, so the
 * field holds at most one MediaPlayer, and onDestroy releases it.
 */
package com.tordefen.wptemplatebase;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.tordefen.wptemplatebase.components.AdBaseActivity;
import com.selroza.lib.common.Tools;

public class CustomHomePage extends AdBaseActivity {

	MediaPlayer player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hardware volume keys adjust the music stream, the stream a MediaPlayer plays on by
		// default.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.homepage_extra);

		LinearLayout ll = findViewById(R.id.adver);
		initBanner(ll);

		View.OnClickListener listener = new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getBaseContext(), DisplayImage.class);
				intent.putExtra("parentName", "extra");
				intent.putExtra("number", 1);
				startActivity(intent);
			}
		};

		View panelSplash = findViewById(R.id.panelSplash);
		panelSplash.setOnClickListener(listener);

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				prepareMediaPlayer();
			}
		}, 400);
	}

	/**
	 * Any failure while opening or preparing leaves player null, so DestroyPlayer later does
	 * nothing.
	 */
	void prepareMediaPlayer() {
		try {
			DestroyPlayer();
			player = new MediaPlayer();
			AssetFileDescriptor afd = this.getAssets().openFd(
					"drawable/besmele.mp3");
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getLength());
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {

				}
			});
			player.prepare();
			afd.close();
			player.start();
		} catch (Exception e) {
			Log.e(Tools.TAG, "Couldn't setup MediaPlayer", e);
			// Make sure player doesn't work.
			player = null;
		}

	}

	@Override
	protected void onDestroy() {
		DestroyPlayer();
		super.onDestroy();
	}

	/**
	 * The null check lets this run both before the first player exists and after a failed setup.
	 */
	void DestroyPlayer() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}

}
