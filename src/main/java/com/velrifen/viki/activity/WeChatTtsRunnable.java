/*
 * Background task that fetches speech audio through WeChatActivity and then posts message 2, which
 * makes WeChatMessageHandler play the cached file. If the fetch throws, message 2 is not sent.
 */
package com.velrifen.viki.activity;

import android.util.Log;

class WeChatTtsRunnable implements Runnable {

    final WeChatActivity activity;

    WeChatTtsRunnable(WeChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            WeChatActivity.fetchTtsAudio();
            activity.uiHandler.sendEmptyMessage(2);
        } catch (Exception e) {
            Log.v("ttscatch", "" + e.getMessage());
            e.printStackTrace();
        }

    }
}
