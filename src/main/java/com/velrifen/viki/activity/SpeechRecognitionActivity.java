/*
 * Records 16-bit mono PCM audio with AudioRecord, packs it behind a 44-byte WAV header and posts
 * it over HTTP to a speech recognizer, reporting each outcome as a message to its Handler. onStart
 * reads the audio source, sample rate, channels and language from the starting Intent and, when
 * the network is up, schedules MESSAGE_INIT_RECORDER. initAudioRecord answers with
 * MESSAGE_VIEW_RDY or an error, startRecognition starts an AudioRecordThread, and sendAudio hands
 * getWavData output to a RecognitionRequestThread. Each failure shown here, and the recognized
 * text, travels as MESSAGE_ERROR_OCCUR with an ERROR_ code in arg1 and, for ERROR_NONE, the text
 * in obj.
 */
package com.velrifen.viki.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrifen.viki.R;
import com.velrifen.viki.audio.NetworkUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeechRecognitionActivity extends Activity {
	/**
	 * Every status message built in this class is posted through this handler.
	 */
	Handler handler = new SpeechHandler(this);

	@SuppressLint("InlinedApi")
	final void initAudioRecord() {
		// The minimum buffer for the chosen rate in mono 16-bit; ERROR_BAD_VALUE means these
		// parameters are rejected, so no recorder is created.
		int bufferRecordSize = AudioRecord.getMinBufferSize(sampleRate,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		if (bufferRecordSize == AudioRecord.ERROR_BAD_VALUE) {
			Message msg = handler.obtainMessage(MESSAGE_ERROR_OCCUR,
					ERROR_TIME_ILLEGAL, 0);
			handler.sendMessage(msg);
			return;
		}else if (bufferRecordSize == AudioRecord.ERROR) {
			Log.w(TAG, "Unable to query hardware for output property");
			bufferRecordSize = sampleRate /*采样率*/* 0 * 2 * channels;
		}
        this.recordBufferSize = bufferRecordSize*2;
		audioRecord = new AudioRecord(audioSource, sampleRate,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
				recordBufferSize);
		// A recorder that failed to initialize is still kept in audioRecord; startRecognition
		// checks its state again before use.
		if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
			Log.e(TAG, "AudioRecord initialize failed");
			Message msg = handler.obtainMessage(MESSAGE_ERROR_OCCUR,
					ERROR_INTERNAL, 0);
			handler.sendMessage(msg);
		} else {
			// initialize audioData
			this.audioDataLength = 0;
			// Room for 35 seconds: bytes per second are sampleRate × channels × 2, so 16000 Hz
			// mono gives 32000 × 35 = 1,120,000 bytes.
			this.audioData = new byte[sampleRate * channels * 2 * 35];
			// notify the handler that the recorder is ready
			Message msg = handler.obtainMessage(MESSAGE_VIEW_RDY);
			handler.sendMessage(msg);
		}
	}

	final void startRecognition() {
		// Requires initAudioRecord to have built an initialized recorder; otherwise ERROR_INTERNAL
		// is sent and nothing starts.
		if (audioRecord != null
				&& audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
			audioRecord.startRecording();
			// startRecording can return without recording, so the state is checked before the
			// recording thread starts.
			if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
				Message msg = handler.obtainMessage(MESSAGE_ERROR_OCCUR,
						ERROR_INTERNAL, 0);
				handler.sendMessage(msg);
			} else {
				resultView.setText(R.string.recording);
				AudioRecordThread audioRecordThread = new AudioRecordThread(
						this);
				audioRecordThread.start();
			}
		} else {
			Message msg = handler.obtainMessage(MESSAGE_ERROR_OCCUR,
					ERROR_INTERNAL, 0);
			handler.sendMessage(msg);
		}
	}

	void updateSpeakingAnimation(AnimationDrawable anim) {
		speakingView.setVisibility(View.VISIBLE);
		AnimationDrawable speakingAnim = anim;
		// With no animation given, the speak_view drawable becomes the background and its
		// AnimationDrawable is taken from it; the running check avoids restarting an animation
		// already in progress.
		if (speakingAnim == null) {
			speakingView.setBackgroundResource(R.anim.speak_view);
			speakingAnim = (AnimationDrawable) speakingView.getBackground();
		}
		if (speakingAnim != null && !speakingAnim.isRunning()) {
			speakingAnim.start();
		}
	}

	final void hideSpeakingAnimation(AnimationDrawable anim) {
		// Only hides the view; any running animation is not stopped here.
		speakingView.setVisibility(View.INVISIBLE);
	}

	final void stopRecording() {
		// Does nothing unless recording, so a second call has no effect.
		if (this.audioRecord != null
				&& this.audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
			this.audioRecord.stop();
		}
	}

	private void writeIntToHeader(int pos, int data) {
		// Four bytes are written from pos, so offsets above 40 would run past the 44-byte header.
		if (pos < 0 || pos > 40) {
			throw new IllegalArgumentException("offset out of range");
		}
		buildWavHeader(false);
		// Little-endian, low byte first: 1000 becomes 232, 3, 0, 0.
		this.wavHeader[pos++] = (byte) (data & 255);
		this.wavHeader[pos++] = (byte) (data >> 8 & 255);
		this.wavHeader[pos++] = (byte) (data >> 16 & 255);
		this.wavHeader[pos] = (byte) (data >> 24 & 255);
	}

	final byte[] getWavData() {
		// Offset 4 holds the total length minus the first 8 bytes and offset 40 the audio byte
		// count; one second at 16000 Hz mono (32000 bytes) gives 32036 and 32000 in a 32044-byte
		// result.
		this.writeIntToHeader(4, this.audioDataLength + 44 - 8);
		this.writeIntToHeader(40, this.audioDataLength);
		// The cached header is patched in place on each call, then copied with the first
		// audioDataLength bytes of audioData behind it.
		byte[] wavData = new byte[this.audioDataLength + 44];
		System.arraycopy(this.wavHeader, 0, wavData, 0, this.wavHeader.length);
		System.arraycopy(this.audioData, 0, wavData, this.wavHeader.length,
				this.audioDataLength);
		return wavData;
	}

	// 44-byte WAV header: "RIFF", "WAVE", "fmt " chunk (PCM), "data" chunk
	private void buildWavHeader(boolean rebuild) {
		// Built once and cached; only a call with rebuild true recomputes it from the current
		// sampleRate and channels, and writeIntToHeader always passes false.
		if (rebuild || wavHeader == null) {
			// Bytes per second for 16-bit samples: 16000 Hz mono gives 32000, with a block
			// alignment of 2.
			int byteRate =  sampleRate*channels* 16 / 8;
			// Bytes not set stay zero, which fills the high bytes of the small fields and leaves
			// the size fields at offsets 4 and 40 for getWavData.
			byte[] pos = new byte[44];
			pos[0] = 82;
			pos[1] = 73;
			pos[2] = 70;
			pos[3] = 70;
			pos[8] = 87;
			pos[9] = 65;
			pos[10] = 86;
			pos[11] = 69;
			pos[12] = 102;
			pos[13] = 109;
			pos[14] = 116;
			pos[15] = 32;
			pos[16] = 16;
			pos[20] = 1;
			pos[22] = (byte) this.channels;
			pos[24] = (byte) (this.sampleRate & 255);
			pos[25] = (byte) (this.sampleRate >> 8 & 255);
			pos[26] = (byte) (this.sampleRate >> 16 & 255);
			pos[27] = (byte) (this.sampleRate >> 24 & 255);
			pos[28] = (byte) (byteRate & 255);
			pos[29] = (byte) (byteRate >> 8 & 255);
			pos[30] = (byte) (byteRate >> 16 & 255);
			pos[31] = (byte) (byteRate >> 24 & 255);
			pos[32] = (byte) (this.channels * 16 / 8); //blockAlign
			pos[34] = 16; //bitsPerSample
			pos[36] = 100;
			pos[37] = 97;
			pos[38] = 116;
			pos[39] = 97;
			this.wavHeader = pos;
		}
	}

	void parseResult(String jsonResult) {
		try {
			JSONObject jsonObject = new JSONObject(jsonResult);
			int status = jsonObject.getInt("status");
			// A success is reported as MESSAGE_ERROR_OCCUR with ERROR_NONE and the text as the
			// message object. An empty hypotheses array, or any status other than 0, 4 or 5, reports
			// ERROR_NO_RESULT.
			if (status == 0) {
				// getJSONArray throws when "hypotheses" is missing, which lands in the
				// JSONException branch; only the first hypothesis's utterance is used, matching
				// MAX_RESULTS_NUM of 1.
				JSONArray jsonArray = jsonObject.getJSONArray("hypotheses");
				if (jsonArray != null && jsonArray.length() > 0) {
					String result = jsonArray.optJSONObject(0).getString(
							"utterance");
					Message msg = handler.obtainMessage(MESSAGE_ERROR_OCCUR,
							ERROR_NONE, 0, result);
					handler.sendMessage(msg);
				} else {
					Message msg = handler.obtainMessage(MESSAGE_ERROR_OCCUR,
							ERROR_NO_RESULT, 0);
					handler.sendMessage(msg);
				}
			} else if (status == 4) {
				// Only status 4 maps to ERROR_NO_MATCH; every other nonzero status, 5 included,
				// falls to ERROR_NO_RESULT.
				Message msg = handler.obtainMessage(MESSAGE_ERROR_OCCUR,
						ERROR_NO_MATCH, 0);
				handler.sendMessage(msg);
			} else {
				Message msg = handler.obtainMessage(MESSAGE_ERROR_OCCUR,
						ERROR_NO_RESULT, 0);
				handler.sendMessage(msg);
			}
		} catch (JSONException e) {
			Log.e(TAG, "Decode JSON error", e);
			Message msg = handler.obtainMessage(MESSAGE_ERROR_OCCUR,
					ERROR_JSON_DECODE, 0);
			handler.sendMessage(msg);
		}
	}

	void sendAudio(byte[] wavData) {
		// The label changes before the connection is built; a null connection is reported as
		// ERROR_NETWORK and nothing is sent.
		resultView.setText(R.string.analyzing);
		HttpURLConnection conn = createConnection();
		if (conn == null) {
			Message msg = handler.obtainMessage(MESSAGE_ERROR_OCCUR,
					ERROR_NETWORK, 0);
			handler.sendMessage(msg);
		} else {
			RecognitionRequestThread reqThread = new RecognitionRequestThread(
					this, conn, wavData);
			reqThread.start();
		}
	}

	private HttpURLConnection createConnection() {
		HttpURLConnection conn = null;
		try {
			// The query appends maxresults and the language chosen in onStart to the fixed
			// parameters of the base URL.
			URL url = new URL(RECOGNIZER_URL + "maxresults=" + MAX_RESULTS_NUM
					+ "&lang=" + this.language);
			conn = (HttpURLConnection) url.openConnection();
			// Waits up to 10 seconds to connect and 20 seconds for the reply.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setRequestMethod("POST");
			conn.setDoInput(true);
			// Output must be enabled for the POST body to be written, and caching is off so each
			// request reaches the server.
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			String userAgent = "Mozilla/5.0";
			conn.setRequestProperty("User-Agent", userAgent);
			conn.setRequestProperty("Content-Type", "audio/L16;rate=16000");
			return conn;
		} catch (MalformedURLException e) {
			Log.e(TAG, "getConnection();Invalid url format", e);
		} catch (ProtocolException e) {
			Log.e(TAG, "getConnection();Un support protocol", e);
		} catch (IOException e) {
			Log.e(TAG, "getConnection();IO error while open connection", e);
		}

		return conn;
	}

	private static final String TAG = "SpeechRecognitionActivity";
	/** 录音类 */
	AudioRecord audioRecord;
	/** 录音缓冲区大小 */
	int recordBufferSize;
	/** 音频数据 */
	byte[] audioData;
	/** 音频数据长度 */
	int audioDataLength;
	private int sampleRate;
	private int audioSource;
	private String language;
	private short channels;
	private byte[] wavHeader;
	private ImageView speakingView;
	RecognitionState recognitionState;
	TextView resultView;

	/**
	 * MESSAGE_INIT_RECORDER is sent by onStart after a 500 ms delay, MESSAGE_VIEW_RDY by
	 * initAudioRecord once the recorder is ready, and MESSAGE_ERROR_OCCUR for each outcome with a
	 * code from the list below in arg1.
	 */
	static final int MESSAGE_INIT_RECORDER = 1;
	static final int MESSAGE_VIEW_RDY = 2;
	static final int MESSAGE_ERROR_OCCUR = 7;

	/**
	 * 0 means success; every failure code is negative.
	 */
	public static final int ERROR_NONE = 0;
	public static final int ERROR_TIME_ILLEGAL = -2;
	public static final int ERROR_INTERNAL = -3;
	public static final int ERROR_NETWORK = -5;
	public static final int ERROR_NO_MATCH = -6;
	public static final int ERROR_NO_RESULT = -7;
	public static final int ERROR_JSON_DECODE = -8;

	private static final String RECOGNIZER_URL = "http://www.google.com/speech-api/v1/recognize?xjerr=1&client=chromium&";
	/**
	 * Asks the service for one hypothesis; parseResult reads only the first.
	 */
	private static final int MAX_RESULTS_NUM = 1;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_speech_recognition);
		speakingView = (ImageView) findViewById(R.id.iv_speaking);
		resultView = (TextView) findViewById(R.id.tv_result);
		// onStart reads its settings only while the state is IDLE.
		recognitionState = RecognitionState.IDLE;
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(SpeechRecognitionActivity.this);
		Log.v("SpeechRecognition", "onPause");
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(SpeechRecognitionActivity.this);
		Log.v("SpeechRecognition", "onResume");
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.v("SpeechRecognition", "onStart");
		if (recognitionState == RecognitionState.IDLE) {
			Intent intent = getIntent();
			// Unset extras fall back to the voice-recognition source, 16000 Hz and one channel; a
			// missing or blank language becomes zh-CN.
			audioSource = intent.getIntExtra("AudioSource",
					MediaRecorder.AudioSource.VOICE_RECOGNITION);
			sampleRate = intent.getIntExtra("SampleRate", 16000);
			channels = intent.getShortExtra("Channels", (short) 1);
			language = intent.getStringExtra("Language");
			if (language == null || language.trim().length() == 0) {
				language = "zh-CN";
			}
			// Without a network the recorder is never set up and ERROR_NETWORK is posted instead.
			if (!NetworkUtil.isNetworkAvailable(SpeechRecognitionActivity.this)) {
				Message msg = handler.obtainMessage(MESSAGE_ERROR_OCCUR, ERROR_NETWORK, 0);
				handler.sendMessage(msg);
			} else {
				//延迟500ms开始讲话
				handler.sendEmptyMessageDelayed(MESSAGE_INIT_RECORDER, 500);
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Only logs; recording is not stopped here.
		Log.v("SpeechRecognition", "onStop");
	}
}
