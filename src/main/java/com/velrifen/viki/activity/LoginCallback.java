/*
 * Handles the result of a Parse log-in. On success it opens MainActivity on the first run, or just
 * closes LoginActivity otherwise, then saves the user name and password and closes the progress
 * dialog. On failure it starts loginRunnable on a new thread.
 */
package com.velrifen.viki.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.velrifen.viki.R;
import com.parse.ParseUser;

class LoginCallback extends com.parse.LogInCallback{
	final LoginActivity activity;
	private final String password;
    LoginCallback(LoginActivity activity, String password){
    	this.activity = activity;
    	this.password = password;
    }
	@Override
	public void done(ParseUser user, com.parse.ParseException e) {

				
			if(user!=null)
			{
				Log.v("i", "登录成功"); 
				
				// 判断是否第一次运行应用程序
				SharedPreferences mySPrefs = activity.getSharedPreferences("vikifirst",
		                Activity.MODE_PRIVATE);
				// isFirst is written as "1" here, so only the first successful log-in opens
				// MainActivity.
				if (mySPrefs.getString("isFirst", "").equals("")) {
					SharedPreferences.Editor editor = mySPrefs.edit();
					editor.putString("isFirst", "1");

					editor.commit();

					activity.startActivity(new Intent(activity, MainActivity.class));

					activity.finish();

					activity.overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);

				} else {					
					activity.finish();
					activity.overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);

				}

				// 保存用户信息
				String name = ParseUser.getCurrentUser().getUsername();

				// This still runs after finish, which only schedules the activity to close.
				activity.saveUserInfo(name,name, password);

				activity.progressDialog.dismiss();
				activity.progressDialog.cancel();
			}
			else
			{
				new Thread(activity.loginRunnable).start();

			}
		}
}
