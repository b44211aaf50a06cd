/*
 * Only logs the code the synthesizer reports when initialization completes. No other action is
 * taken, so a failed initialization shows up only in the log.
 */
package com.velrifen.viki.activity;

import android.util.Log;

import com.iflytek.cloud.InitListener;

class SynthesizerInitListener implements InitListener {

	final WeChatActivity activity;

	SynthesizerInitListener(WeChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInit(int code) {
		Log.d(WeChatActivity.logTag, "InitListener init() code = " + code);
	}

}
