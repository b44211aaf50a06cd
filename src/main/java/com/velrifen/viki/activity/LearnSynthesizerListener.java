/*
 * Restores the learning screen when synthesized speech finishes. It clears busy, stops the play
 * animation, sets the resume icon back, re-enables the buttons and posts any error description.
 * All other synthesis events are ignored.
 */
package com.velrifen.viki.activity;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;
import com.velrifen.viki.R;

class LearnSynthesizerListener implements SynthesizerListener {

	final LearnActivity activity;

	LearnSynthesizerListener(LearnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSpeakBegin() {
	}

	@Override public void onSpeakPaused() {}

	@Override
	public void onSpeakResumed() {
	}

	@Override
	public void onBufferProgress(int percent, int beginPos, int endPos,
			String info) {
	}

	@Override
	public void onSpeakProgress(int percent, int beginPos, int endPos) {
	}

	@Override
	public void onCompleted(SpeechError error) {
		activity.busy = false;
		// playAnimation is used without a null check, so it must be set before speaking completes,
		// as the play action does.
		activity.playAnimation.stop();
		if (activity.playButton != null)
			activity.playButton
					.setBackgroundResource(R.drawable.appbar_control_resume);
		activity.enableButtons();
		if (error != null) {
			activity.postMessage(error.getPlainDescription(true));
		}
	}

}
