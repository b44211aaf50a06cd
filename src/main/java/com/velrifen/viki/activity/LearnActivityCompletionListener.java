/*
 * Resets LearnActivity's shared playback state when its MediaPlayer finishes: the playing flag,
 * the animation, the play button icon and the button enabling.
 */
package com.velrifen.viki.activity;

import android.media.MediaPlayer;
import android.util.Log;

import com.velrifen.viki.R;

/**
 * Returns the lesson screen to idle after playback ends, as MediaCompletionListener does for
 * LearnActivity2.
 */
class LearnActivityCompletionListener implements MediaPlayer.OnCompletionListener {
	final LearnActivity activity;

	LearnActivityCompletionListener(LearnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.playing = false;
		// The animation and the button may be unset, so each is touched only when present; the
		// flag and enableButtons() are always updated.
		if (activity.playAnimation != null) {
			activity.playAnimation.stop();
		}
		if (activity.playButton != null) {
			activity.playButton.setBackgroundResource(R.drawable.appbar_control_resume);
		}
		Log.v("mp", "onCompletion");
		activity.enableButtons();
	}
}
