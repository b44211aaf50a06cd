package com.velrifen.viki.activity;

import android.util.Log;

import com.iflytek.cloud.InitListener;

class LearnInitListener2 implements InitListener {

	final LearnActivity activity;
	
	LearnInitListener2(LearnActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onInit(int code) {
		Log.d(LearnActivity.engineName, "InitListener init() code = " + code);
	}

}
