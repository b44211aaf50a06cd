/*
 * Touch handler that hides the soft keyboard for the touched view's window on every touch event.
 */
package com.velrifen.viki.activity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class WeChatTouchListener implements View.OnTouchListener {

    final WeChatActivity activity;

    WeChatTouchListener(WeChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        // Returning false leaves the touch to the view, so scrolling and clicks still work.
        return false;
    }
}
