/*
 * Hides the soft keyboard for the touched view's window each time a RegisterActivity view with
 * this listener is touched.
 */
package com.velrifen.viki.activity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class RegisterHideKeyboardTouchListener implements View.OnTouchListener {
    final RegisterActivity activity;

    RegisterHideKeyboardTouchListener(RegisterActivity registerActivity) {
	activity = registerActivity;
    }

    public boolean onTouch(View v, MotionEvent event) {
	((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
		.hideSoftInputFromWindow(v.getWindowToken(), 0);
	// Returning false leaves the touch unconsumed, so the view still handles its own focus and
	// clicks.
	return false;
    }
}
