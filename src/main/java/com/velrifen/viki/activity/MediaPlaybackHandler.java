/*
 * Runs audio playback for the learning screen based on message codes. Message 1 stops playback and
 * re-enables the buttons. Message 2 plays the file at the static outputPath. Message 3 replays the
 * row's last recording file. The player is created only when first needed and reset before each
 * new source, and playback errors are only printed.
 */
package com.velrifen.viki.activity;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.velrifen.viki.R;

class MediaPlaybackHandler extends Handler {

	final LearnActivity activity;

	MediaPlaybackHandler(LearnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			System.out.println("case 1");
			activity.mediaPlayer.stop();
			activity.playing = false;
			activity.enableButtons();
			break;
		case 2:
			System.out.println("case 2");
			if (activity.mediaPlayer == null) {
				activity.mediaPlayer = new MediaPlayer();
			}
			activity.mediaPlayer.setOnCompletionListener(activity.completionListener);
			activity.mediaPlayer.setOnErrorListener(activity.errorListener);
			try {
				// reset puts a reused player back into its idle state, which setDataSource needs,
				// even after an earlier playback.
				activity.mediaPlayer.reset();
				activity.mediaPlayer.setDataSource(LearnActivity.outputPath);
				System.out.println("mp.setDataSource:" + LearnActivity.outputPath);
				// prepare runs synchronously and must come before start. The playing flag is set
				// only after prepare succeeds.
				activity.mediaPlayer.prepare();
				if (activity.playButton != null)
					activity.playButton
							.setBackgroundResource(R.drawable.appbar_sound_2);
				activity.playing = true;
				activity.mediaPlayer.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 3:
			System.out.println("case 3");
			if (activity.mediaPlayer == null) {
				activity.mediaPlayer = new MediaPlayer();
			}
			try {
				activity.mediaPlayer.reset();
				// If lastRecordFile is null, the player is left reset and nothing plays.
				if (activity.lastRecordFile != null) {
					activity.mediaPlayer.setDataSource(activity.lastRecordFile
							.getPath());
					System.out.println("mp.setDataSource:"
							+ activity.lastRecordFile.getPath());
					activity.mediaPlayer.prepare();
					activity.mediaPlayer.start();
				} else
					System.out.println("audioFile null");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
}
