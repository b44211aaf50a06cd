/*
 * MediaPlayer completion handler tied to the play button: it clears the playing flag, stops
 * playAnimation, restores the resume icon when playButton is set, and re-enables the buttons.
 */
package com.velrifen.viki.activity;

import android.util.Log;

import com.velrifen.viki.R;

class MediaCompletionListener implements android.media.MediaPlayer.OnCompletionListener {
    final LearnActivity2 activity;

    MediaCompletionListener(LearnActivity2 activity) {
        this.activity = activity;

    }

    @Override
    public void onCompletion(android.media.MediaPlayer mp) {
        activity.playing = false;
        activity.playAnimation.stop();
        if (LearnActivity2.playButton != null) {

            LearnActivity2.playButton.setBackgroundResource(R.drawable.appbar_control_resume);
        }
        Log.v("mp", "onCompletion");
        activity.enableButtons();

    }
}
