/*
 * Logs the synthesizer's init result code under LearnActivity.engineName; nothing else reacts to
 * it.
 */
package com.velrifen.viki.activity;

import android.util.Log;

import com.iflytek.cloud.InitListener;

class LearnSynthesizerInitListener implements InitListener {

	final LearnActivity activity;
	
	LearnSynthesizerInitListener(LearnActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onInit(int code) {
		Log.d(LearnActivity.engineName, "InitListener init() code = " + code);
	}

}
