/*
 * MediaPlayer completion handler for replay: it clears playing, stops replayAnimation, restores
 * the resume icon on the static play button when one is set, and re-enables the buttons.
 */
package com.velrifen.viki.activity;

import android.util.Log;

import com.velrifen.viki.R;

class ReplayCompletionListener implements android.media.MediaPlayer.OnCompletionListener {
    final LearnActivity2 activity;

    ReplayCompletionListener(LearnActivity2 activity) {
        this.activity = activity;

    }

    @Override
    public void onCompletion(android.media.MediaPlayer mp) {
        activity.playing = false;
        activity.replayAnimation.stop();
        if (LearnActivity2.playButton != null) {
            LearnActivity2.playButton.setBackgroundResource(R.drawable.appbar_control_resume);
        }
        Log.v("mp2", "onComp2letion");
        activity.enableButtons();
    }
}
