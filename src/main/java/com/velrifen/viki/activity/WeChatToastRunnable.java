/*
 * Task that reuses the activity's single toast, replacing its text before showing it, so repeated
 * calls update one toast.
 */
package com.velrifen.viki.activity;

class WeChatToastRunnable implements Runnable {

    final WeChatActivity activity;
    private final String text;


    WeChatToastRunnable(WeChatActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        activity.toast.setText(this.text);
        activity.toast.show();
    }
}
