/*
 * Main-thread message handler for the pay screen. No message codes are handled, so every message
 * goes to the default Handler behaviour.
 */
package com.velrifen.viki.activity;

import android.os.Handler;
import android.os.Message;

class BuyHandler extends Handler {

    final PayActivity activity;

    BuyHandler(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            default:
                super.handleMessage(msg);
                break;
        }
    }
}
