/*
 * Logs each video size change from LearnActivity's MediaPlayer as width x height under the "mp"
 * tag; no layout is changed.
 */
package com.velrifen.viki.activity;

import android.media.MediaPlayer;
import android.util.Log;

class LearnActivityVideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
	final LearnActivity activity;

	LearnActivityVideoSizeListener(LearnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		Log.v("mp", "onVideoSizeChanged " + width + "x" + height);
	}
}
