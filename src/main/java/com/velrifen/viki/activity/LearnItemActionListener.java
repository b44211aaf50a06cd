/*
 * Handles the play and record buttons inside an expanded dialogue row. Play speaks the row's
 * question text through the synthesizer while a volume animation runs. Record toggles speech
 * recognition for that row and first makes sure a recording file exists for it. Starting either
 * action disables the other controls, and stopping a recording turns them back on here.
 */
package com.velrifen.viki.activity;

import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.iflytek.cloud.ErrorCode;
import com.velrifen.viki.R;
import com.velrifen.viki.faye.Turn;
import com.way.itemexpandable.OnActionClickListener;

import java.io.File;

class LearnItemActionListener implements OnActionClickListener {

	final LearnActivity activity;
	
	LearnItemActionListener(LearnActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onActionClick(View group, View item, int position) {
		activity.controlView = group;
		activity.findControlButtons();
		if (item.getId() == R.id.btn_play) {
			activity.controlView = group;
			activity.playButton = (Button) item;
			LearnActivity.sampleText = ((Turn) activity.dialogueLines.get(position)).getQuestion().getText();
			activity.playButton
					.setBackgroundResource(R.drawable.anim_volume);
			activity.playAnimation = (AnimationDrawable) activity.playButton
					.getBackground();
			// Calling stop before start makes the frame animation restart from its first frame,
			// even if it was already running.
			activity.playAnimation.stop();
			activity.playAnimation.start();
			try {
				activity.configureSynthesizer();
				int code = activity.speechSynthesizer.startSpeaking(
						LearnActivity.sampleText, activity.synthesisListener);
				// Any code other than success or component-not-installed is posted as an error
				// message with the code appended to it.
				if (code != ErrorCode.SUCCESS
						&& code != ErrorCode.ERROR_COMPONENT_NOT_INSTALLED) {
					activity.postMessage("啊噢,出错了,错误码: " + code);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			activity.disableButtons();
		} else if (item.getId() == R.id.btn_record) {
			activity.controlView = group;
			activity.recordButton = (Button) item;
			activity.recordPosition = position;
			LearnActivity.recognizedText = null;
			// An existing recording file for this position is reused. Otherwise a new one is
			// created and becomes lastRecordFile, which the replay path reads later.
			File current = activity.findRecordFile(position);
			if (current != null)
				activity.lastRecordFile = current;
			else
				activity.lastRecordFile = activity.createRecordFile(position);
			activity.buildRecognizeIntent();
			// The listening flag acts as the toggle. A tap while listening stops the recognizer,
			// restores the microphone icon and re-enables the buttons. Any other tap starts a new
			// session.
			if (activity.listening) {
				activity.listening = false;
				Log.i(LearnActivity.engineName, "turn off listening");
				activity.speechRecognizer.stopListening();
				item.setBackgroundResource(R.drawable.appbar_microphone);
				activity.enableButtons();
			} else {
				activity.listening = true;
				Log.i(LearnActivity.engineName, "turn on listening");
				activity.recordButton
						.setBackgroundResource(R.drawable.anim_volume);
				activity.recordAnimation = (AnimationDrawable) activity.recordButton
						.getBackground();
				activity.recordAnimation.stop();
				activity.recordAnimation.start();
				// The previous session is cancelled before the parameters are reapplied and
				// listening starts, so only the new session is running.
				activity.speechRecognizer.cancel();
				activity.configureRecognizer();
				Log.i(LearnActivity.engineName, "Xunfei start listening");
				int ret = activity.speechRecognizer
						.startListening(activity.recognitionListener);
				// A failed start only posts the bare numeric error code.
				if (ret != ErrorCode.SUCCESS) {
					activity.postMessage(ret + "");
				}
				activity.disableButtons();
			}
		}
	}

}
