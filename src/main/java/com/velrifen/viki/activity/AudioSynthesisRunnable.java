package com.velrifen.viki.activity;

import android.os.Message;
import android.util.Log;

import com.velrifen.viki.audio.FileDownload;

class AudioSynthesisRunnable implements Runnable {

	final LearnActivity activity;
	
	AudioSynthesisRunnable(LearnActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
			FileDownload.downloadAudio(LearnActivity.sampleText, LearnActivity.appFolder, LearnActivity.outputPath, activity.recognitionLanguage);
			Message msg = new Message();
			msg.what = 2;
			activity.uiHandler.sendEmptyMessage(2); 
		} catch (Exception ttsException) {
			String ttsError = ttsException.getMessage();
			Log.e("ttscatch", ttsError);
		}
	}
}
