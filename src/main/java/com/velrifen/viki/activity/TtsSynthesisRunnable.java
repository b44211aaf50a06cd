/*
 * Downloads synthesized speech for LearnActivity2.sampleText into mp3Path in the activity's
 * language, meant to run off the UI thread. After the download it asks the activity's
 * playbackHandler to play the file.
 */
package com.velrifen.viki.activity;

import android.util.Log;

import com.velrifen.viki.audio.TtsDownloader;

/**
 * The Class TtsSynthesisRunnable.
 */
// 下载合成的音频，完成后通知播放
class TtsSynthesisRunnable implements Runnable {

	TtsSynthesisRunnable(LearnActivity2 act) {
		activity = act;
	}

	final LearnActivity2 activity;

	@Override
	public void run() {
		try {
			TtsDownloader.downloadAudio(LearnActivity2.sampleText,
					LearnActivity2.appDirName, LearnActivity2.mp3Path,
					activity.language);
			// Message 2 is sent only when downloadAudio returns normally; on an exception it is
			// just logged and nothing plays.
			activity.playbackHandler.sendEmptyMessage(2);
		} catch (Exception e) {
			Log.v("ttscatch", String.valueOf(e.getMessage()));
			e.printStackTrace();
		}

	}
}
