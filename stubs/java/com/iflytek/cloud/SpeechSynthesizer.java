// Stand-in for the iFlytek cloud speech SDK's synthesizer: it speaks nothing aloud, but reports begin,
// progress and completion of each text to its listener on the main thread; destroy drops the reports not yet made.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechSynthesizer {
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
		SpeechSynthesizer synthesizer = new SpeechSynthesizer();
		synthesizer.handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onInit(ErrorCode.SUCCESS);
			}
		});
		return synthesizer;
	}

	/**
	 * Every parameter is ignored, so voice and speed settings change nothing, unlike the SDK,
	 * which applies them to synthesis.
	 */
	public void setParameter(String key, String value) {
	}

	// drops the reports not yet made, as destroy does
	public void stopSpeaking() {
		handler.removeCallbacksAndMessages(null);
	}

	public int startSpeaking(final String text, final SynthesizerListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onSpeakBegin();
				listener.onBufferProgress(100, 0, text.length(), null);
				listener.onSpeakProgress(100, 0, text.length());
				listener.onCompleted(null);
			}
		});
		return ErrorCode.SUCCESS;
	}

	public boolean destroy() {
		stopSpeaking();
		return true;
	}
}
