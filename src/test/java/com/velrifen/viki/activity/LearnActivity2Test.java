/*
 * Exercises LearnActivity2's practice list end to end. Playing a line writes and plays its audio
 * file, and recording goes through Android's SpeechRecognizer. The recognized text is then scored
 * and stored through ScoreDao, and the summary button passes the stored scores to SummaryActivity.
 * The shadow recognizer's callbacks are triggered by hand, in the order a real session gives them.
 * LearnActivity2.sampleText is static, so the first test restores it in finally.
 */
package com.velrifen.viki.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velrifen.viki.R;
import com.velrifen.viki.database.ScoreDao;
import com.velrifen.viki.faye.Course;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class LearnActivity2Test {

	@BeforeClass
	public static void servers() {
		// Runs once, before the first test of this class.
		TestSupport.startServers();
	}

	@Test
	public void playRecordReplayAndSummary() throws Exception {
		String greeting = LearnActivity2.sampleText;
		Intent intent = new Intent().putExtra("dialogue_no", 0).putExtra("dialogue_type", Course.DAILY)
				.putExtra("teacher", "Viki").putExtra("teacher_head", 3).putExtra("teacherType", "en-us");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LearnActivity2 a = Robolectric.buildActivity(LearnActivity2.class, intent).setup().get();
		try {
			shadowOf(Looper.getMainLooper()).idle();
			View row = ((ListView) a.findViewById(R.id.list)).getChildAt(0);
			// Registers a 200 ms duration with no preparation delay for the path the activity
			// plays. The shadow player needs media info for a data source before it can prepare
			// it.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(LearnActivity2.mp3Path),
					new ShadowMediaPlayer.MediaInfo(200, 0));
			row.findViewById(R.id.btn_play).performClick();
			// Polls for up to 10 seconds until the activity reports playing, then checks the size
			// of the written audio file.
			TestSupport.waitUntil(() -> a.playing, 10000);
			assertEquals(44 + 33 * 800, new File(LearnActivity2.mp3Path).length());
			assertTrue(LearnActivity2.player.isPlaying());
			// Advancing the clock 300 ms runs past the 200 ms duration, so playback completes and
			// the record button is enabled again.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			assertTrue(row.findViewById(R.id.btn_record).isEnabled());

			row.findViewById(R.id.btn_record).performClick();
			ShadowSpeechRecognizer rec = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
			rec.triggerOnReadyForSpeech(new Bundle());
			// Gives the activity recorded bytes between the ready and end-of-speech callbacks,
			// before the results arrive; row 0's record file is expected to exist afterwards.
			a.audioBuffer = new byte[] { 1, 2 };
			rec.triggerOnEndOfSpeech();
			Bundle heard = new Bundle();
			heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION,
					new ArrayList<>(Arrays.asList("today's topic is at coffee house")));
			rec.triggerOnResults(heard);
			ScoreDao dao = new ScoreDao(a).open();
			assertEquals(10, dao.getScore("DAILY", "0", "0"));
			dao.insertScore("CET", "0", "1", "1");
			dao.close();
			assertTrue(a.findRecordFile(0).exists());
			assertEquals(View.VISIBLE, row.findViewById(R.id.btn_replay).getVisibility());

			row.findViewById(R.id.btn_replay).performClick();
			// Replay is done once an AudioTrack exists and row 0's play button is enabled again.
			TestSupport.waitUntil(() -> a.audioTrack != null && row.findViewById(R.id.btn_play).isEnabled(), 10000);
			// a reused row: row 0 (score, recording) drawn as row 1 (neither) and back
			ListAdapter rows = ((ListView) a.findViewById(R.id.list)).getAdapter();
			View reused = rows.getView(1, rows.getView(0, null, null), null);
			assertEquals(View.INVISIBLE, reused.findViewById(R.id.iv_score_circle).getVisibility());
			assertEquals(View.VISIBLE, rows.getView(0, reused, null).findViewById(R.id.btn_replay).getVisibility());
			View second = ((ListView) a.findViewById(R.id.list)).getChildAt(1);
			// Row 1 has no recording, so pressing its replay leaves its play button enabled.
			second.findViewById(R.id.btn_replay).performClick();
			assertTrue(second.findViewById(R.id.btn_play).isEnabled());
			Intent listened = rec.getLastRecognizerIntent();
			((ListView) a.findViewById(R.id.list)).getChildAt(1).findViewById(R.id.btn_record).performClick();
			// Recording on row 1 must start a new recognizer intent rather than reuse row 0's.
			assertNotSame(listened, rec.getLastRecognizerIntent());

			a.findViewById(R.id.btn_go_summary).performClick();
			Intent summary = shadowOf(a).getNextStartedActivity();
			assertEquals(SummaryActivity.class.getName(), summary.getComponent().getClassName());
			assertEquals(10, summary.getIntExtra("summary_average", -1));
			assertEquals(10, summary.getIntExtra("summary_lowest", -1));
			// Opening the summary also finishes this activity.
			assertTrue(a.isFinishing());
		} finally {
			LearnActivity2.sampleText = greeting;
		}
	}

	@Test
	public void aMissingShortWordTurnsRedItself() throws Exception {
		Intent intent = new Intent().putExtra("dialogue_no", 2).putExtra("dialogue_type", Course.DAILY)
				.putExtra("teacherType", "en-us");
		LearnActivity2 a = Robolectric.buildActivity(LearnActivity2.class, intent).setup().get();
		View row = ((ListView) a.findViewById(R.id.list)).getChildAt(0);
		row.findViewById(R.id.btn_record).performClick();
		ShadowSpeechRecognizer rec = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
		Bundle heard = new Bundle();
		heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION,
				new ArrayList<>(Arrays.asList("today's topic the point for learning english")));
		rec.triggerOnResults(heard);
		Spanned line = (Spanned) ((TextView) row.findViewById(R.id.text_en)).getText();
		ForegroundColorSpan[] spans = line.getSpans(0, line.length(), ForegroundColorSpan.class);
		// The heard text omits "is". Offset 14 comes right after "Today's topic ", so the last
		// span is the red one starting at that two-letter word.
		assertEquals("Today's topic is The point for learning English.", line.toString());
		assertEquals(Color.RED, spans[spans.length - 1].getForegroundColor());
		assertEquals(14, line.getSpanStart(spans[spans.length - 1]));
	}
}
