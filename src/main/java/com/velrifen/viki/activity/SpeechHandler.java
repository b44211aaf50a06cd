/*
 * Runs one speech recognition round on the main thread by reacting to messages from the activity
 * and its worker threads. In order, it prepares the recorder, starts recording, judges each volume
 * report, stops, sends the recorded audio and parses the reply. MESSAGE_ERROR_OCCUR leaves the
 * switch and ends the round: it sets the state to IDLE, releases the recorder and finishes the
 * activity. startTime and lastSoundTime are set by the start message and read by the volume
 * messages.
 */
package com.velrifen.viki.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.velrifen.viki.R;

class SpeechHandler extends Handler {
    AnimationDrawable animation;
    final SpeechRecognitionActivity activity;
    private long lastSoundTime;
    private long startTime;

    SpeechHandler(SpeechRecognitionActivity activity) {
	this.activity = activity;
    }

    public void handleMessage(Message message) {
	switch (message.what) {
	default:
	    return;
	case SpeechRecognitionActivity.MESSAGE_INIT_RECORDER:
	    activity.recognitionState = RecognitionState.BUSY;
	    Log.v("SpeechRecognition", "Prepare recorder");
	    activity.initAudioRecord();
	    return;
	case SpeechRecognitionActivity.MESSAGE_VIEW_RDY:
	    this.startTime = System.currentTimeMillis();
	    this.lastSoundTime = 0L;
	    Log.v("SpeechRecognition", "Start recording");
	    activity.startRecognition();
	    activity.resultView.setText(R.string.speech);
	    return;
	// A volume of 30 or more counts as sound. Before any sound, a quiet report sends stop message
	// 4 once 5000 ms have passed since the start. After sound, stop is sent once 3000 ms pass with
	// no loud report. For example, with the first loud report at 1200 ms, a quiet report at 4200
	// ms or later stops recording.
	case 3:
	    long now = System.currentTimeMillis();
	    int volume = message.arg1;
	    Log.v("SpeechRecognition", "Record recording.Volume = " + volume);
	    if (this.lastSoundTime == 0L) {
		if (volume >= 30) {
		    this.lastSoundTime = now;
		    activity.updateSpeakingAnimation(this.animation);
		    return;
		}
		activity.hideSpeakingAnimation(this.animation);
		if (now - this.startTime >= 5000L) // 空闲及时停止
		    activity.handler.sendEmptyMessage(4);
		return;
	    }
	    if (volume >= 30) {
		this.lastSoundTime = now;
		activity.updateSpeakingAnimation(this.animation);
		return;
	    }
	    activity.hideSpeakingAnimation(this.animation);
	    if (now - this.lastSoundTime >= 3000L)
		activity.handler.sendEmptyMessage(4);
	    return;
	case 4:
	    Log.v("SpeechRecognition", "Stop recording");
	    activity.hideSpeakingAnimation(this.animation);
	    activity.stopRecording();
	    return;
	// The audio is handed to sendAudio before the recorder is released. The field is then nulled
	// so the error path skips a second release.
	case 5:
	    Log.v("SpeechRecognition", "Recorder stopped, try to get remote data");
	    byte[] wavData = activity.getWavData();
	    activity.sendAudio(wavData);
	    if (activity.audioRecord != null) {
		activity.audioRecord.release();
		activity.audioRecord = null;
	    }
	    return;
	case 6:
	    String result = "";
	    if (message.obj != null)
		result = message.obj.toString();
	    Log.v("SpeechRecognition", "Try to parse data :" + result);
	    // A blank or missing reply becomes an error with arg1 -1, which ends the activity through
	    // the error path.
	    if (result.trim().length() > 0) {
		activity.parseResult(result.trim());
		return;
	    }
	    Message errorMessage = activity.handler.obtainMessage(SpeechRecognitionActivity.MESSAGE_ERROR_OCCUR, -1, 0);
	    activity.handler.sendMessage(errorMessage);
	    return;
	case SpeechRecognitionActivity.MESSAGE_ERROR_OCCUR:
	}
	// Reached only for MESSAGE_ERROR_OCCUR. The activity returns RESULT_OK even here, and the
	// outcome is carried in the speechResultStatus extra.
	activity.recognitionState = RecognitionState.IDLE;
	if (activity.audioRecord != null) {
	    activity.audioRecord.release();
	    activity.audioRecord = null;
	}
	Intent intent = new Intent();
	intent.putExtra("speechResultStatus", message.arg1);
	if (message.obj != null) {
	    Log.v("SpeechRecognition", "Error:" + message.arg1 + ";value"
		    + message.obj);
	    intent.putExtra("speechResultValue", message.obj
		    .toString());
	}
	Log.v("SpeechRecognition", "Error:" + message.arg1);
	activity.setResult(Activity.RESULT_OK, intent);
	activity.finish();

    }
}
