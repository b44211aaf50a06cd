package com.velrifen.viki.activity;

import android.os.Message;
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
            Message msg = new Message();
            msg.what = 2;// 消息(一个整型值)
            activity.uiHandler.sendEmptyMessage(2);
        } catch (Exception e) {
            Log.v("ttscatch", "" + e.getMessage());
            e.printStackTrace();
        }

    }
}
