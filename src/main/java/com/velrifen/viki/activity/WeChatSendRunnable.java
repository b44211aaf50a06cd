/*
 * Calls WeChatActivity.sendTextMessage and turns any exception it throws into empty message 3 on
 * uiHandler, so nothing escapes run().
 */
package com.velrifen.viki.activity;

class WeChatSendRunnable implements Runnable {

    final WeChatActivity activity;

    WeChatSendRunnable(WeChatActivity activity) {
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
