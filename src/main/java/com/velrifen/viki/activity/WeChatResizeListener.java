/*
 * Turns each reported size change into message what=1 for WeChatActivity's scrollHandler, with
 * arg1 telling whether the height shrank.
 */
package com.velrifen.viki.activity;

import android.os.Message;

import com.velrifen.viki.view.OnResizeListener;

class WeChatResizeListener implements OnResizeListener {

    final WeChatActivity activity;

    WeChatResizeListener(WeChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        int type;
        // Only height counts: e.g. 1200 to 700 gives 2, while growth, an equal height or a first
        // layout from 0 gives 1.
        if (h < oldh) {
            type = 2;
        } else {
            type = 1;
        }
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = type;
        activity.scrollHandler.sendMessage(msg);
    }
}
