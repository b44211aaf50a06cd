/*
 * Runs when message 0 arrives, which LoginResultParser sends after parsing, and turns the parsed
 * Flag into the UI outcome. A lastEmail of "0" means success; anything else shows the login notice
 * and an error toast. Every other message code is ignored.
 */
package com.velrifen.viki.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.velrifen.viki.R;

class LoginResultHandler extends Handler{
	final LoginActivity activity;
    LoginResultHandler(LoginActivity activity){
    	this.activity = activity;
    }
	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);

		switch (msg.what) {

		case 0:
			if (activity.lastEmail.equals("0")) {
				
				Log.v("i", "登录成功"); 

				// 判断是否第一次运行应用程序
				SharedPreferences mySPrefs = activity.getSharedPreferences("vikifirst",
		                Activity.MODE_PRIVATE);//设置共享数据
				// Same first-run rule as LoginCallback: once isFirst is "1", later successes only
				// close this activity instead of opening MainActivity.
				if (mySPrefs.getString("isFirst", "").toString().equals("")) {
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

				// The email is passed as both name arguments. readyRunnable is then started on its
				// own thread so its work stays off this thread.
				activity.saveUserInfo(activity.email, activity.email, activity.password);

				// 将老外的名字和到期时间写入パーソ租借表
				new Thread(activity.readyRunnable).start();

				activity.progressDialog.dismiss();
				activity.progressDialog.cancel();
			} else {
				Log.i("i", "登录失败");
				activity.tipsView.setText(activity.getString(R.string.login_notice));
				Toast.makeText(activity, activity.getString(R.string.wrong_username_or_pwd),
						2000).show();
				activity.progressDialog.dismiss();
				activity.progressDialog.cancel();
			}
			break;
		default:
			break;
		}
	}
}
