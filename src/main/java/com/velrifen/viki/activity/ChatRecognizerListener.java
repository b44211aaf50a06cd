/*
 * Receives speech recognition callbacks for the chat screen. Volume levels and errors go to the
 * status display, and each result is parsed from its JSON string into plain text, which is put in
 * the input box.
 */
package com.velrifen.viki.activity;

import android.util.Log;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.velrifen.viki.audio.JsonResultParser;

class ChatRecognizerListener implements RecognizerListener {

	final WeChatActivity activity;

	ChatRecognizerListener(WeChatActivity activity) {
		this.activity = activity;
	}

	@Override public void onVolumeChanged(int volume) {
		activity.showStatus(volume + "");
	}

	@Override public void onResult(RecognizerResult results, boolean isLast) {
		String text = JsonResultParser.parseResult(results.getResultString());
		Log.d("Result:", text);
		// The isLast flag is not checked, and setText replaces the box contents, so when several
		// results arrive only the last parsed text remains.
		activity.inputView.setText(text);
		Log.v(WeChatActivity.logTag, text);
	}

	@Override public void onEvent(int eventType, int arg1, int arg2, String msg) {}

	@Override public void onError(SpeechError e) {
		activity.showStatus(e.getPlainDescription(true));
	}

	@Override public void onBeginOfSpeech() {}

	@Override public void onEndOfSpeech() {}

}
