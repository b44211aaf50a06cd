package com.velrifen.viki.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardTouchListener2 implements View.OnTouchListener {
    final RegisterActivity activity;

    HideKeyboardTouchListener2(RegisterActivity registerActivity) {
	activity = registerActivity;
    }

    public boolean onTouch(View v, MotionEvent event) {
	((InputMethodManager) activity.getSystemService("input_method"))
		.hideSoftInputFromWindow(v.getWindowToken(), 0);
	return false;
    }
}
