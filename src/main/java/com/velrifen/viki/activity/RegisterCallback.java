/*
 * Only logs whether Parse sign-up succeeded; a failure is not retried and nothing is shown to the
 * user.
 */
package com.velrifen.viki.activity;

import android.util.Log;

import com.parse.SignUpCallback;

class RegisterCallback extends SignUpCallback{
	final LoginActivity activity;
   RegisterCallback(LoginActivity activity){
	   this.activity = activity;
   }
		@Override
		public void done(com.parse.ParseException e) {

					if(e==null)
					{
						Log.i("注册", "注册成功");
					}
					else
					{
						Log.i("注册", "注册失败");
					}
	}
}
