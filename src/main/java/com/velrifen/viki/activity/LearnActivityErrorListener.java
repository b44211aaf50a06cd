/*
 * Error callback for LearnActivity's MediaPlayer that logs the what and extra codes under the "mp"
 * tag and changes no activity state.
 */
package com.velrifen.viki.activity;

import android.media.MediaPlayer;
import android.util.Log;

class LearnActivityErrorListener implements MediaPlayer.OnErrorListener {
	final LearnActivity activity;

	LearnActivityErrorListener(LearnActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only logs; returning false lets the completion listener run.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.v("mp", "onError " + what + "," + extra);
		return false;
	}
}
