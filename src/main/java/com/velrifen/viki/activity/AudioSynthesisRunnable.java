/*
 * Downloads spoken audio of the static sample text into the static output path, using the
 * activity's teacher type, and then sends message 2 to the activity's UI handler. Any exception is
 * only logged, so a failed download sends no message.
 */
package com.velrifen.viki.activity;

import android.util.Log;

import com.velrifen.viki.audio.TtsDownloader;

class AudioSynthesisRunnable implements Runnable {

	final LearnActivity activity;
	
	AudioSynthesisRunnable(LearnActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
			TtsDownloader.downloadAudio(LearnActivity.sampleText, LearnActivity.appFolder, LearnActivity.outputPath, activity.teacherType);
			activity.uiHandler.sendEmptyMessage(2); 
		} catch (Exception ttsException) {
			// The exception message may be null, and appending an empty string makes it log as the
			// text "null".
			String ttsError = ttsException.getMessage();
			Log.e("ttscatch", ttsError + "");
		}
	}
}
