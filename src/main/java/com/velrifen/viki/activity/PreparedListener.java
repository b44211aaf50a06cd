/*
 * MediaPlayer prepared handler that replaces the play button's animated background with the sound
 * icon once the audio is ready; a null static button is skipped.
 */
package com.velrifen.viki.activity;

import android.util.Log;

import com.velrifen.viki.R;

class PreparedListener implements android.media.MediaPlayer.OnPreparedListener {
    final LearnActivity2 activity;

    PreparedListener(LearnActivity2 activity) {
        this.activity = activity;

    }

    @Override
    public void onPrepared(android.media.MediaPlayer mp) {
        if (LearnActivity2.playButton != null) {
            LearnActivity2.playButton.setBackgroundResource(R.drawable.appbar_sound_2);
        }
        Log.v("mp2", "onPrepared");
    }
}
