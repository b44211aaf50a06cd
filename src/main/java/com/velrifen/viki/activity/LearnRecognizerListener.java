/*
 * Scores a learner's spoken attempt at a dialogue line. The recognized text is compared word by
 * word with the row's English title. Missing words are listed in the hint and coloured red in the
 * title. The share of words that were said becomes a score from 0 to 10, which is shown as an
 * image and saved for the dialogue type, dialogue number and row. The start, end and error
 * callbacks keep the record button, its animation and the listening flag in step with the
 * recognizer.
 */
package com.velrifen.viki.activity;

import android.database.Cursor;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.velrifen.viki.R;
import com.velrifen.viki.audio.JsonResultParser;
import com.velrifen.viki.audio.WordListDiff;

import java.util.ArrayList;

class LearnRecognizerListener implements RecognizerListener {

	final LearnActivity activity;
	private String status;
	
	/**
	 * Set to true when the recognizer first reports that speech has begun; this class never sets
	 * it back to false.
	 */
	boolean ready;
	
	LearnRecognizerListener(LearnActivity activity) {
		this.activity = activity;
		this.ready = false;
	}
	
	@Override
	public void onVolumeChanged(int volume) {
		activity.postMessage(volume + "");
	}

	@Override
	public void onBeginOfSpeech() {
		ready = true;
		status = "Speech engine ready";
		activity.recordButton.setEnabled(true);
		// The busy flag is set here, and LearnSynthesizerListener clears it when speaking
		// completes.
		activity.busy = true;		
	}

	@Override
	public void onEndOfSpeech() {
		// The buttons and microphone icon are restored as soon as speech ends, before any result
		// arrives.
		activity.recordAnimation.stop();
		activity.enableButtons();
		System.out.println("onEndOfSpeech");
		status = "Speech ended";
		activity.recordButton
				.setBackgroundResource(R.drawable.appbar_microphone);
	}

	@Override
	public void onResult(RecognizerResult result, boolean isLast) {
		// The isLast flag is not checked, so every result delivered is scored on its own.
		String text = JsonResultParser.parseResult(result.getResultString());
		activity.listening = false;
		activity.recordAnimation.stop();
		activity.enableButtons();
		activity.recordButton
				.setBackgroundResource(R.drawable.appbar_microphone);
		status = "Recognize done";
		Log.v(LearnActivity.engineName, "onResult:" + text);
		LearnActivity.recognizedText = text;
		// The views are looked up in controlView, which is the row where record was tapped, so the
		// score appears on that row.
		activity.titleText = (TextView) activity.controlView.findViewById(R.id.text_en);
		ImageView iv_score_circle = (ImageView) activity.controlView.findViewById(R.id.iv_score_circle);
		ImageView iv_score = (ImageView) activity.controlView.findViewById(R.id.iv_score);
		TextView hint = (TextView) activity.controlView.findViewById(R.id.text_hint);
		// recognizedText was just set from the parser, so the else branch runs only when the
		// parser returned null.
		if (LearnActivity.recognizedText != null) {
			String correct = activity.titleText.getText().toString();
			// The reference text is lower-cased, and every character other than a letter,
			// apostrophe or space becomes a space. For example, "Hi, Tom!" becomes "hi  tom ", and
			// collapsing double spaces once then gives "hi tom ".
			String fixedCorrect = correct.toLowerCase();
			fixedCorrect = fixedCorrect.replaceAll("[^a-zA-Z' ]", " ");
			String compared = LearnActivity.recognizedText.toLowerCase();
			// The recognized text goes in first and the cleaned reference second. The list that
			// comes back is used below as the reference words that were not said.
			ArrayList<String> result_comparison = WordListDiff.missingWords(compared,
					fixedCorrect.replaceAll("  ", " "));
			ForegroundColorSpan fcs_black = new ForegroundColorSpan(
					android.graphics.Color.BLACK);
			SpannableStringBuilder styled = new SpannableStringBuilder(
					activity.titleText.getText()); 
			// The hint text is the need-more-work string followed by each missing word, separated
			// by spaces.
			String stringToAdd = activity.getString(R.string.need_more_work);
			for (int i = 0; i < result_comparison.size(); i++) {
				stringToAdd += " " + result_comparison.get(i);
			}
			fixedCorrect = fixedCorrect.replaceAll("  ", " ");
			// Trimming first and splitting on runs of spaces removes any spaces left over from the
			// single collapse pass.
			String[] correct_results = fixedCorrect.trim().split(" +");
			// A black span is laid over the whole title before any red spans are added.
			styled.setSpan(fcs_black, 0, activity.titleText.getText()
					.toString().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			activity.titleText.setText(styled);
			hint.setVisibility(TextView.GONE);
			// With more than five missing words, only the too-bad message is shown. With five or
			// fewer, each missing word is listed in the hint and coloured in the title.
			if (result_comparison.size() > 5) {
				try {
					hint.setText(R.string.too_bad_result);
					hint.setVisibility(TextView.VISIBLE);
				} catch (Exception c) {
					c.printStackTrace();
				}
			} else {
				for (int i = 0; i < result_comparison.size(); i++) {
					for (int ia = 0; ia < correct_results.length; ia++) {
						if (result_comparison.get(i).equals(correct_results[ia])) {
							int indexStart, indexEnd;
							String check = activity.titleText.getText()
									.toString();
							// The title is padded and cleaned in the same way as the reference,
							// which keeps each index aligned with the original title. For example,
							// "Hi Tom" becomes " hi tom ", and lastIndexOf(" tom ") is 3, which is
							// where "Tom" starts in the title. A repeated word gets only its last
							// occurrence coloured.
							check = " " + check.toLowerCase().replaceAll("[^a-zA-Z' ]", " ") + " ";
							indexStart = check.lastIndexOf(" " + result_comparison
									.get(i) + " ");
							indexEnd = indexStart
									+ result_comparison.get(i)
											.length();
							styled.setSpan(new ForegroundColorSpan(
									android.graphics.Color.RED), indexStart, indexEnd,
									Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
							activity.titleText.setText(styled);
						}
					}
					// The same hint text is set on every pass of the loop. With no missing words
					// the loop does not run and the hint stays hidden.
					hint.setText(stringToAdd);
					hint.setVisibility(TextView.VISIBLE);
				}
			}
			// The score is the share of words found times ten, truncated. For example, 8 reference
			// words with 3 missing gives (8-3)/8*10 = 6.25, which becomes 6. A negative value
			// matches no case, so no image is shown.
			double ia = correct_results.length * 1.0;
			double ib = result_comparison.size() * 1.0;
			double score = ((ia - ib) * 1.0 / ia * 1.0) * 10;
			int iScore = (int) score;
			switch (iScore) {
			case 0:
				iv_score_circle.setImageResource(R.drawable.score_0);
				iv_score_circle.setVisibility(ImageView.VISIBLE);
				break;
			case 1:
				iv_score_circle.setImageResource(R.drawable.score_1);
				iv_score_circle.setVisibility(ImageView.VISIBLE);
				break;
			case 2:
				iv_score_circle.setImageResource(R.drawable.score_2);
				iv_score_circle.setVisibility(ImageView.VISIBLE);
				break;
			case 3:
				iv_score_circle.setImageResource(R.drawable.score_3);
				iv_score_circle.setVisibility(ImageView.VISIBLE);
				break;
			case 4:
				iv_score_circle.setImageResource(R.drawable.score_4);
				iv_score_circle.setVisibility(ImageView.VISIBLE);
				break;
			case 5:
				iv_score_circle.setImageResource(R.drawable.score_5);
				iv_score_circle.setVisibility(ImageView.VISIBLE);
				break;
			case 6:
				iv_score_circle.setImageResource(R.drawable.score_6);
				iv_score_circle.setVisibility(ImageView.VISIBLE);
				break;
			case 7:
				iv_score_circle.setImageResource(R.drawable.score_7);
				iv_score_circle.setVisibility(ImageView.VISIBLE);
				break;
			case 8:
				iv_score_circle.setImageResource(R.drawable.score_8);
				iv_score_circle.setVisibility(ImageView.VISIBLE);
				break;
			case 9:
				iv_score_circle.setImageResource(R.drawable.score_9);
				iv_score_circle.setVisibility(ImageView.VISIBLE);
				break;
			case 10:
				iv_score_circle.setImageResource(R.drawable.score_10);
				iv_score_circle.setVisibility(ImageView.VISIBLE);
				break;
			default:
				break;
			}
			// Only a positive score is stored. An existing row for this type, number and position
			// is updated using the id in its first column; otherwise a new row is inserted.
			// isAfterLast is true when the cursor is empty.
			activity.db.open();
			if (iScore > 0) {
				Cursor cursor = activity.db.queryScore(activity.dialogueType
						.toString(), String.valueOf(activity.dialogueNo),
						String.valueOf(activity.recordPosition));
				if (cursor.isAfterLast()) {
					activity.db.insertScore(activity.dialogueType.toString(),
							String.valueOf(activity.dialogueNo),
							String.valueOf(activity.recordPosition), String.valueOf(iScore));
				} else {
					int id = cursor.getInt(0);
					activity.db.updateScore(id, activity.dialogueType.toString(),
							String.valueOf(activity.dialogueNo),
							String.valueOf(activity.recordPosition), String.valueOf(iScore));
				}
				cursor.close();
			}
			activity.db.close();
			// Cleared so that the next attempt starts without a result.
			LearnActivity.recognizedText = null; 
		} else {
			hint.setText("");
			hint.setVisibility(TextView.VISIBLE);
			Toast.makeText(activity, "no recognized result", Toast.LENGTH_LONG).show();
		}
	}

	@Override public void onEvent(int eventType, int arg1, int arg2, String msg) {}
		
	@Override
	public void onError(SpeechError error) {
		// On error, the recognizer is cancelled and the button, animation and listening flag are
		// reset the same way as after a result. The description is then logged and posted.
		activity.speechRecognizer.cancel();
		activity.listening = false;
		activity.recordAnimation.stop();
		activity.enableButtons();
		activity.recordButton.setBackgroundResource(R.drawable.appbar_microphone);
		Log.e(LearnActivity.engineName, error.getPlainDescription(true));
		activity.postMessage(error.getPlainDescription(true) + "");
	}

}
