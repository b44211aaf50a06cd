package com.velrifen.viki.activity;

import android.util.Log;

import com.parse.be;
import com.parse.eq;
import com.parse.u;

class RegisterLoginCallback extends u {
    final RegisterActivity activity;

    RegisterLoginCallback(RegisterActivity registerActivity) {
	activity = registerActivity;
    }

    public void a(eq user, be exception) {
	if (user != null) {
	    Log.v("i", "登录成功");
	} else {
	    Log.i("i", "登录失败");
	}

    }
}
