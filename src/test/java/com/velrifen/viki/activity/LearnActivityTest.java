/*
 * Walks LearnActivity through a CET dialogue: who says each line, which avatar is shown, how play
 * and record toggle, and how heard text is scored with hints and red words. Recognition reads the
 * static heard text of com.iflytek.cloud.SpeechRecognizer. That text is set before each record
 * click and cleared after each test, together with sampleText. A second instance, paused and
 * resumed, shows that scores come back from storage and that the media player listeners are set
 * again.
 */
package com.velrifen.viki.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.cloud.SpeechRecognizer;
import com.velrifen.viki.R;
import com.velrifen.viki.database.ScoreDao;
import com.velrifen.viki.faye.Course;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LearnActivityTest {

	/**
	 * Shared by both tests. The second test copies it with new Intent(INTENT) before overriding
	 * extras, so this one is never changed.
	 */
	private static final Intent INTENT = new Intent().putExtra("dialogue_no", 1).putExtra("dialogue_type", Course.CET)
			.putExtra("teacher", "Olivia").putExtra("teacher_head", 1).putExtra("teacherType", "en-us");

	@After
	public void resetStatics() {
		LearnActivity.sampleText = "hello I'm viki";
		SpeechRecognizer.setHeardText(null);
	}

	/**
	 * Drains the main looper first so posted list updates have run, then reads the visible child.
	 * record fetches the row again after its click for the same reason.
	 */
	private static View row(LearnActivity a, int position) {
		shadowOf(Looper.getMainLooper()).idle();
		return ((ListView) a.findViewById(R.id.list)).getChildAt(position);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the resource id the shadowed drawable was created from. It reads the image drawable
	 * and falls back to the background when none is set.
	 */
	private static int drawn(ImageView view) {
		return shadowOf(view.getDrawable() != null ? view.getDrawable() : view.getBackground()).getCreatedFromResId();
	}

	/**
	 * Sets what the recognizer will hear, with null meaning nothing is heard, clicks record on the
	 * row and returns the redrawn row.
	 */
	private static View record(LearnActivity a, int position, String heard) {
		SpeechRecognizer.setHeardText(heard);
		row(a, position).findViewById(R.id.btn_record).performClick();
		return row(a, position);
	}

	@Test
	public void practiseShowsLinesSpeaksScoresAndSummarises() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LearnActivity a = Robolectric.buildActivity(LearnActivity.class, INTENT).setup().get();
		View question = row(a, 0), answer = row(a, 1);
		assertEquals("Me", text(question, R.id.text_who));
		assertEquals("Today's topic is Ready to leave.", text(question, R.id.text_en));
		assertEquals(R.drawable.round_user_profile, drawn((ImageView) question.findViewById(R.id.iv_score)));
		assertEquals("Olivia", text(answer, R.id.text_who));
		assertEquals("Good idea. Let us practise it together.", text(answer, R.id.text_en));
		assertEquals(R.drawable.round_teacher_profile_olivia, drawn((ImageView) answer.findViewById(R.id.iv_score)));

		question.findViewById(R.id.btn_play).performClick();
		assertEquals("Today's topic is Ready to leave.", LearnActivity.sampleText);
		// Record stays disabled until the looper has run the posted playback work.
		assertEquals(false, question.findViewById(R.id.btn_record).isEnabled());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(true, question.findViewById(R.id.btn_record).isEnabled());

		// Nothing heard shows the recognizer's error as a toast. Hearing only the first words
		// shows the need_more_work hint followed by the missing words "to leave". The full line
		// hides the hint and shows score 10.
		record(a, 0, null);
		assertEquals("no speech (10118)", ShadowToast.getTextOfLatestToast());
		assertEquals(a.getString(R.string.need_more_work) + " to leave", text(record(a, 0, "today's topic is ready"), R.id.text_hint));
		View scored = record(a, 0, "today's topic is ready to leave");
		assertEquals(View.GONE, scored.findViewById(R.id.text_hint).getVisibility());
		assertEquals(R.drawable.score_10, drawn((ImageView) scored.findViewById(R.id.iv_score_circle)));

		// A fresh activity that is paused and resumed must have its listeners on the media player,
		// and must show row 0's score of 10 read back from storage.
		a = Robolectric.buildActivity(LearnActivity.class, INTENT).setup().pause().resume().get();
		assertEquals(a.completionListener, shadowOf(a.mediaPlayer).getOnCompletionListener());
		assertEquals(LearnActivityPreparedListener.class, shadowOf(a.mediaPlayer).getOnPreparedListener().getClass());
		assertEquals(R.drawable.score_10, drawn((ImageView) row(a, 0).findViewById(R.id.iv_score_circle)));
		ListView list = a.findViewById(R.id.list);
		// Drawing row 1 into row 0's view checks that the recycled score circle is hidden again.
		View recycled = list.getAdapter().getView(1, row(a, 0), list);
		assertEquals(View.INVISIBLE, recycled.findViewById(R.id.iv_score_circle).getVisibility());
		// Missing "Let" and "it" gives the hint " let it" in lower case, red spans on both words
		// as the line writes them, and score 7.
		scored = record(a, 1, "Good idea us practise together");
		assertEquals(a.getString(R.string.need_more_work) + " let it", text(scored, R.id.text_hint));
		Spanned line = (Spanned) ((TextView) scored.findViewById(R.id.text_en)).getText();
		String red = "";
		for (ForegroundColorSpan s : line.getSpans(0, line.length(), ForegroundColorSpan.class))
			if (s.getForegroundColor() == android.graphics.Color.RED)
				red += line.subSequence(line.getSpanStart(s), line.getSpanEnd(s)) + " ";
		assertEquals("Let it ", red);
		assertEquals(R.drawable.score_7, drawn((ImageView) scored.findViewById(R.id.iv_score_circle)));

		// Adds a row for another course, which the summary leaves out. Lowest 7 and highest 10
		// come from this dialogue's two scores, and the average 8 is (10 + 7) / 2 = 8.5 truncated.
		new ScoreDao(a).open().insertScore("TOEFL", "1", "0", "1");
		a.findViewById(R.id.btn_go_summary).performClick();
		Intent summary = shadowOf(a).getNextStartedActivity();
		assertEquals(SummaryActivity.class.getName(), summary.getComponent().getClassName());
		assertEquals(7, summary.getIntExtra("summary_lowest", -1));
		assertEquals(8, summary.getIntExtra("summary_average", -1));
		assertEquals(10, summary.getIntExtra("summary_highest", -1));
	}

	@Test
	public void aMissingShortWordTurnsRedItself() {
		LearnActivity a = Robolectric.buildActivity(LearnActivity.class, new Intent(INTENT).putExtra("dialogue_no", 2)
				.putExtra("dialogue_type", Course.DAILY)).setup().get();
		Spanned line = (Spanned) ((TextView) record(a, 0, "today's topic the point for learning english")
				.findViewById(R.id.text_en)).getText();
		ForegroundColorSpan[] spans = line.getSpans(0, line.length(), ForegroundColorSpan.class);
		assertEquals("Today's topic is The point for learning English.", line.toString());
		assertEquals(android.graphics.Color.RED, spans[spans.length - 1].getForegroundColor());
		// Offset 14 follows "Today's topic ", so the last red span begins at the missing word
		// "is".
		assertEquals(14, line.getSpanStart(spans[spans.length - 1]));
	}
}
