/*
 * MediaPlayer error handler that only logs; returning false reports the error as unhandled, so
 * MediaPlayer then calls its completion listener.
 */
package com.velrifen.viki.activity;

import android.util.Log;

class MediaLogErrorListener implements android.media.MediaPlayer.OnErrorListener {
    final LearnActivity2 activity;

    MediaLogErrorListener(LearnActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
        Log.v("mp2", "onError");
        return false;
    }
}
