package com.velrifen.viki.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.velrifen.viki.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
public class SpeechRecognitionActivityTest {

	@BeforeClass
	public static void servers() {
		TestSupport.startServers();
	}

	@After
	public void silence() {
		ShadowAudioRecord.clearSource();
	}

	/**
	 * Keeps the last launched screen so a test can inspect its views after recognize() returns.
	 */
	private static SpeechRecognitionActivity started;

	private static Intent recognize() throws Exception {
		started = Robolectric.buildActivity(SpeechRecognitionActivity.class,
				new Intent().putExtra("Language", "en-US")).setup().get();
		// Half a second of main-looper time runs delayed work first. Then the test polls up to 20
		// seconds for the screen to finish on its own.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		TestSupport.waitUntil(started::isFinishing, 20000);
		return shadowOf(started).getResultIntent();
	}

	@Test
	public void soundIsRecognizedAndReturned() throws Exception {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				// Every byte set to 16 gives a steady non-zero signal. The expected value is the
				// text returned for this recording.
				Arrays.fill(data, offset, offset + size, (byte) 16);
				return size;
			}
		});
		Intent result = recognize();
		assertEquals(SpeechRecognitionActivity.ERROR_NONE, result.getIntExtra("speechResultStatus", 1));
		assertEquals("34.8 seconds of speech at 16000 Hz", result.getStringExtra("speechResultValue"));
	}

	@Test
	public void quietSpeechShowsTheSpeakingSign() throws Exception {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				// Each 16-bit little-endian sample is 200, a quiet level. Recognition still
				// succeeds and the speaking sign is left visible.
				for (int i = offset; i < offset + size; i += 2) {
					data[i] = (byte) 200; // the sample 200: low byte 0xC8, high byte 0
					data[i + 1] = 0;
				}
				return size;
			}
		});
		assertEquals(SpeechRecognitionActivity.ERROR_NONE, recognize().getIntExtra("speechResultStatus", 1));
		assertEquals(View.VISIBLE, started.findViewById(R.id.iv_speaking).getVisibility());
	}

	@Test
	public void silenceGivesNoResult() throws Exception {
		assertEquals(SpeechRecognitionActivity.ERROR_NO_RESULT, recognize().getIntExtra("speechResultStatus", 1));
	}

	@Test
	public void noNetworkGivesNetworkError() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the screen finishes with ERROR_NETWORK and no result value.
		shadowOf(cm).setActiveNetworkInfo(null);
		Intent result = recognize();
		assertEquals(SpeechRecognitionActivity.ERROR_NETWORK, result.getIntExtra("speechResultStatus", 1));
		assertFalse(result.hasExtra("speechResultValue"));
	}

	@Test
	public void wavHeaderAndParsedStatuses() throws Exception {
		SpeechRecognitionActivity a = Robolectric.buildActivity(SpeechRecognitionActivity.class,
				new Intent().putExtra("SampleRate", 8000).putExtra("Channels", (short) 2)).create().start().get();
		a.audioData = new byte[100];
		a.audioDataLength = 60;
		// Only the first 60 valid bytes go into the file: 44 header bytes plus 60 gives 104. The
		// RIFF size at 4 is 104-8 = 96, the data size at 40 is 60, and the byte rate at 28 is 8000
		// × 2 channels × 2 bytes = 32000.
		ByteBuffer wav = ByteBuffer.wrap(a.getWavData()).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals(104, wav.capacity());
		assertEquals(96, wav.getInt(4));
		assertEquals(60, wav.getInt(40));
		assertEquals(2, wav.getShort(22));
		assertEquals(8000, wav.getInt(24));
		assertEquals(32000, wav.getInt(28));
		// Status 0 with an utterance gives ERROR_NONE and the text. Status 4 gives NO_MATCH.
		// Status 3, status 5 and an empty hypotheses list give NO_RESULT. Text that is not JSON
		// gives JSON_DECODE. Only the first case carries a value.
		String[] answers = {"{\"status\":0,\"hypotheses\":[{\"utterance\":\"hi there\"}]}", "{\"status\":4}",
				"{\"status\":3}", "{\"status\":5}", "{status", "{\"status\":0,\"hypotheses\":[]}"};
		int[] statuses = {SpeechRecognitionActivity.ERROR_NONE, SpeechRecognitionActivity.ERROR_NO_MATCH,
				SpeechRecognitionActivity.ERROR_NO_RESULT, SpeechRecognitionActivity.ERROR_NO_RESULT,
				SpeechRecognitionActivity.ERROR_JSON_DECODE, SpeechRecognitionActivity.ERROR_NO_RESULT};
		for (int i = 0; i < answers.length; i++) {
			a.parseResult(answers[i]);
			// Idled so that any result posted to the main thread is set before it is read.
			shadowOf(Looper.getMainLooper()).idle();
			Intent result = shadowOf(a).getResultIntent();
			assertEquals(statuses[i], result.getIntExtra("speechResultStatus", 1));
			assertEquals(i == 0 ? "hi there" : null, result.getStringExtra("speechResultValue"));
		}
	}
}
