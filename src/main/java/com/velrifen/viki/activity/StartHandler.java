/*
 * Handles the start-up message 0. When firstRunFlag is not "1", it opens GuideActivity and saves
 * the user profile. Otherwise it reads the last username and password from the userinfo
 * preferences, logs in if a username is stored, and opens MainActivity. The start activity is
 * finished in both cases, and other message codes only reach the superclass.
 */
package com.velrifen.viki.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class StartHandler extends Handler {
    final StartActivity activity;

    StartHandler(StartActivity startActivity) {
	activity = startActivity;
    }

    public void handleMessage(Message msg) {
	switch (msg.what) {
	default:
	    break;
	case 0:
	    if (!activity.firstRunFlag.equals("1")) {
		Intent guideIntent = new Intent(activity, GuideActivity.class);
		activity.startActivity(guideIntent);
		activity.finish();
		Log.i("Update", "First time, now save user profile");
		activity.saveUserProfile();
	    } else {
		SharedPreferences info = activity.getSharedPreferences(
			"userinfo", StartActivity.MODE_PRIVATE);
		activity.lastUsername = info.getString("username", "");
		String lastPwd = info.getString("pwd", "");
		if (!activity.lastUsername.equals("")) {
		    activity.logIn(activity.lastUsername, lastPwd);
		}
		Intent mainIntent = new Intent(activity, MainActivity.class);
		activity.startActivity(mainIntent);
		activity.finish();
	    }
	    activity.finish();
	}
	super.handleMessage(msg);
    }
}
