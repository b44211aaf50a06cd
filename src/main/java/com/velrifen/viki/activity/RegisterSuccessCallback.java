/*
 * Handles the result of a sign-up started from RegisterActivity. On success it marks the first run
 * in the vikifirst preferences if not yet marked, then saves the credentials it was given, logs
 * in, opens MainActivity and closes the register screen. On failure it shows the user-exists
 * message. The loading dialog is closed on both paths.
 */
package com.velrifen.viki.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.velrifen.viki.R;
import com.parse.ParseException;
import com.parse.SignUpCallback;

class RegisterSuccessCallback extends SignUpCallback {
    final RegisterActivity activity;
    private final String password;
    private final String username;
    private final String email;

    RegisterSuccessCallback(RegisterActivity registerActivity,
	    String user, String emailAddress, String pwd) {
	activity = registerActivity;
	username = user;
	email = emailAddress;
	password = pwd;
    }

    public void done(ParseException exception) {
	if (exception == null) {
	    Log.i("注册", activity.getString(R.string.register_success));
	    SharedPreferences vikiFirst = activity.getSharedPreferences(
		    "vikifirst", RegisterActivity.MODE_PRIVATE);
	    String isfirst = vikiFirst.getString("isFirst", "");
	    // Both branches save, log in and move on the same way. The only difference is that the
	    // first success also writes isFirst = 1.
	    if (isfirst.equals("")) {
		SharedPreferences.Editor editor = vikiFirst.edit();
		editor.putString("isFirst", "1");
		editor.commit();
		activity.saveUserInfo(username, email, password);
		activity.logIn(username, password);
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
	    } else {
		activity.saveUserInfo(username, email, password);
		activity.logIn(username, password);
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
	    }
	    // Called right after startActivity and finish, so the slide animation applies to the
	    // switch to MainActivity.
	    activity.overridePendingTransition(R.anim.push_left_in,
		    R.anim.push_left_out);

	    activity.loadingDialog.dismiss();
	    activity.loadingDialog.cancel();
	    Toast.makeText(activity, R.string.register_success, Toast.LENGTH_SHORT).show();
	} else {
	    // Every exception shows the user-exists message, whatever its cause.
	    Log.i("注册", "注册失败");
	    activity.loadingDialog.dismiss();
	    activity.loadingDialog.cancel();
	    Toast.makeText(activity, R.string.register_failure_user_exists,
		    Toast.LENGTH_SHORT).show();
	}
    }
}
