/*
 * Logs the recognizer's init result code under LearnActivity.engineName; the code is not checked,
 * so an init failure shows only in the log.
 */
package com.velrifen.viki.activity;

import android.util.Log;

import com.iflytek.cloud.InitListener;

/**
 * 初始化语音识别监听器
 */
class LearnRecognizerInitListener implements InitListener {
	
	LearnRecognizerInitListener(LearnActivity act) {
		activity = act;
	}
	
	final LearnActivity activity;
	@Override
	public void onInit(int code) {
		Log.d(LearnActivity.engineName, "SpeechRecognizer init() code = " + code);
	}
}
