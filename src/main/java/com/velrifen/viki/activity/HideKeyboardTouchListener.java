/*
 * On any touch in LoginActivity, hides the soft keyboard for the touched view's window.
 */
package com.velrifen.viki.activity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardTouchListener implements View.OnTouchListener{
	final LoginActivity activity;
   HideKeyboardTouchListener(LoginActivity activity){
	    this.activity = activity;
   }
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE))  
        .hideSoftInputFromWindow(view.getWindowToken(), 0);  
		// Returning false leaves the touch unconsumed, so the view still handles it normally.
		return false;
	}
	
}
