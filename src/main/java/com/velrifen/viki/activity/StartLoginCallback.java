/*
 * Login callback from StartActivity that logs the outcome together with the username it was
 * created with. A non-null ParseUser counts as success, and nothing else is done.
 */
package com.velrifen.viki.activity;

import android.util.Log;

import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.LogInCallback;

class StartLoginCallback extends LogInCallback {
    final StartActivity activity;
    private final String username;

    StartLoginCallback(StartActivity startActivity, String name) {
	activity = startActivity;
	username = name;
    }

    public void done(ParseUser user, ParseException exception) {
	if (user != null) {
	    Log.i("login", "登录成功");
	    Log.i("login", username);
	} else {
	    Log.i("login", "登录失败");
	    Log.i("login", username);
	}
    }
}
