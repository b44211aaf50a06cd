/*
 * Prepared callback for LearnActivity's MediaPlayer; it swaps the button icon and logs, but never
 * calls start(), so it does not begin playback itself.
 */
package com.velrifen.viki.activity;

import android.media.MediaPlayer;
import android.util.Log;

import com.velrifen.viki.R;

class LearnActivityPreparedListener implements MediaPlayer.OnPreparedListener {
	final LearnActivity activity;

	LearnActivityPreparedListener(LearnActivity activity) {
		this.activity = activity;
	}

	/**
	 * Once the player is prepared, switches the play button to the sound icon, if one is set.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		if (activity.playButton != null) {
			activity.playButton.setBackgroundResource(R.drawable.appbar_sound_2);
		}
		Log.v("mp", "onPrepared");
	}
}
