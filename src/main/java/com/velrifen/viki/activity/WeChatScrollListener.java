package com.velrifen.viki.activity;

import android.os.Message;

import com.velrifen.viki.view.OnScrollListener;

class WeChatScrollListener implements OnScrollListener {

    final WeChatActivity activity;

    WeChatScrollListener(WeChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        int type;
        if (t < oldt) {
            type = 2;
        } else {
            type = 1;
        }
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = type;
        activity.chatHelper.sendMessage(msg);
    }
}
