/*
 * Login callback for RegisterActivity that only logs one message for a non-null ParseUser and
 * another otherwise, ignoring the exception.
 */
package com.velrifen.viki.activity;

import android.util.Log;

import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.LogInCallback;

class RegisterLoginCallback extends LogInCallback {
    final RegisterActivity activity;

    RegisterLoginCallback(RegisterActivity registerActivity) {
	activity = registerActivity;
    }

    public void done(ParseUser user, ParseException exception) {
	if (user != null) {
	    Log.v("i", "登录成功");
	} else {
	    Log.i("i", "登录失败");
	}

    }
}
