package com.velrifen.viki.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.ListView;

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
		TestSupport.startServers();
	}

	@Test
	public void playRecordReplayAndSummary() throws Exception {
		String greeting = LearnActivity2.greeting;
		Intent intent = new Intent().putExtra("dialogue_no", 0).putExtra("dialogue_type", Course.DAILY)
				.putExtra("teacher", "Viki").putExtra("teacher_head", 3).putExtra("teacherType", "en-us");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LearnActivity2 a = Robolectric.buildActivity(LearnActivity2.class, intent).setup().get();
		try {
			shadowOf(Looper.getMainLooper()).idle();
			View row = ((ListView) a.findViewById(R.id.list)).getChildAt(0);
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(LearnActivity2.mp3Path),
					new ShadowMediaPlayer.MediaInfo(200, 0));
			row.findViewById(R.id.btn_play).performClick();
			TestSupport.waitUntil(() -> a.ready, 10000);
			assertEquals(44 + 33 * 800, new File(LearnActivity2.mp3Path).length());
			assertTrue(LearnActivity2.player.isPlaying());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			assertTrue(row.findViewById(R.id.btn_record).isEnabled());

			row.findViewById(R.id.btn_record).performClick();
			ShadowSpeechRecognizer rec = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
			rec.triggerOnReadyForSpeech(new Bundle());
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
			TestSupport.waitUntil(() -> a.audioTrack != null && row.findViewById(R.id.btn_play).isEnabled(), 10000);
			Intent listened = rec.getLastRecognizerIntent();
			((ListView) a.findViewById(R.id.list)).getChildAt(1).findViewById(R.id.btn_record).performClick();
			assertNotSame(listened, rec.getLastRecognizerIntent());

			a.findViewById(R.id.btn_go_summary).performClick();
			Intent summary = shadowOf(a).getNextStartedActivity();
			assertEquals(SummaryActivity.class.getName(), summary.getComponent().getClassName());
			assertEquals(10, summary.getIntExtra("summary_average", -1));
			assertEquals(10, summary.getIntExtra("summary_lowest", -1));
			assertTrue(a.isFinishing());
		} finally {
			LearnActivity2.greeting = greeting;
		}
	}
}
