package com.velrifen.viki.activity;

class WeChatInitRunnable implements Runnable {

    final WeChatActivity activity;

    WeChatInitRunnable(WeChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.sendTextMessage();
        } catch (Exception e) {
            activity.uiHandler.sendEmptyMessage(3);
        }
    }
}
