// Stand-in for the iFlytek cloud speech SDK's recognizer (dictation from the microphone): it hears
// the text last given to setHeardText, once, and hands it back on the main thread as a dictation
// result in the service's JSON form; with nothing said it reports error 10118 (no speech).
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class SpeechRecognizer {
	private static String heard;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static void setHeardText(String text) {
		heard = text;
	}

	public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
		SpeechRecognizer recognizer = new SpeechRecognizer();
		recognizer.handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onInit(ErrorCode.SUCCESS);
			}
		});
		return recognizer;
	}

	/**
	 * Parameters are ignored in this stub, unlike the SDK, where they configure the recognizer.
	 */
	public void setParameter(String key, String value) {
	}

	public int startListening(final RecognizerListener listener) {
		final String text = heard;
		heard = null;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (text == null || text.trim().length() == 0) {
					listener.onError(new SpeechError(10118, "no speech"));
					return;
				}
				String ws = "";
				for (String w : text.trim().split("\\s+"))
					ws += (ws.length() == 0 ? "" : ",") + "{\"bg\":0,\"cw\":[{\"sc\":0,\"w\":" + JSONObject.quote(w) + "}]}";
				listener.onBeginOfSpeech();
				listener.onEndOfSpeech();
				listener.onResult(new RecognizerResult("{\"sn\":1,\"ls\":true,\"bg\":0,\"ed\":0,\"ws\":[" + ws + "]}"), true);
			}
		});
		return ErrorCode.SUCCESS;
	}

	public void stopListening() {
	}

	public void cancel() {
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Does nothing here, while the SDK's destroy releases the recognizer.
	 */
	public void destroy() {
	}
}
