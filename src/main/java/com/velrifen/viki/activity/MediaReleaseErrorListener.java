/*
 * MediaPlayer error handler that logs and releases the player; after release the player cannot be
 * used again, and returning false still reports the error as unhandled.
 */
package com.velrifen.viki.activity;

import android.util.Log;

class MediaReleaseErrorListener implements android.media.MediaPlayer.OnErrorListener{

    final LearnActivity2 activity;

    MediaReleaseErrorListener(LearnActivity2 activity) {
        this.activity = activity;

    }
    @Override
    public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
        Log.v("mp", "onError");
        mp.release();
        return false;
    }
}
