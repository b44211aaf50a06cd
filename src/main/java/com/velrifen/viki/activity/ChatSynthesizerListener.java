/*
 * Listens to speech synthesis on the chat screen and acts only when speaking completes. If it
 * ended with an error, the error description is shown as status. Begin, pause, resume and progress
 * events are ignored.
 */
package com.velrifen.viki.activity;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;

class ChatSynthesizerListener implements SynthesizerListener {

	final WeChatActivity activity;

	ChatSynthesizerListener(WeChatActivity activity) {
		this.activity = activity;
	}

	@Override public void onSpeakBegin() {}

	@Override public void onSpeakPaused() {}

	@Override public void onSpeakResumed() {}

	@Override public void onBufferProgress(int percent, int beginPos, int endPos,
			String info) {}

	@Override public void onSpeakProgress(int percent, int beginPos, int endPos) {}

	@Override public void onCompleted(SpeechError error) {
		if (error != null) {
			activity.showStatus(error.getPlainDescription(true));
		}
	}

}
