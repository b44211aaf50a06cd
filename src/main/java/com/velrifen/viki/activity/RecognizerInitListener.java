/*
 * When recognizer initialization reports back, logs the result code and enables the speech button
 * whatever the code. The button is also tagged with the resource id of the no-recognition prompt.
 */
package com.velrifen.viki.activity;

import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.velrifen.viki.R;

class RecognizerInitListener implements InitListener {

	final WeChatActivity activity;

	RecognizerInitListener(WeChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInit(int code) {
		Log.d(WeChatActivity.logTag, "SpeechRecognizer init() code = " + code);
		activity.speechButton.setEnabled(true);
		activity.speechButton.setTag(R.string.no_recognition_prompt);
	}

}
