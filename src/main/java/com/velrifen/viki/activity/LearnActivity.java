/*
 * Runs a dialogue lesson screen. It reads the dialogue number, course and teacher head from the
 * launch intent, loads the dialogue through Chapter, and flattens each TurnPair into two Turn
 * rows. Those rows go in an expandable list whose play and record actions are handled by
 * LearnItemActionListener. Helpers set up the speech synthesizer and recognizer, name and look up
 * per-sentence WAV recordings under audioDir, and enable or disable the play and record buttons.
 * One MediaPlayer is shared with listener objects that hold this activity. onPause releases it and
 * sets the field to null, and onResume builds a new one, so code using mediaPlayer must read the
 * field each time. The speech engines are torn down only in onDestroy.
 */
package com.velrifen.viki.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.velrifen.viki.R;
import com.velrifen.viki.audio.FileHelper;
import com.velrifen.viki.database.ScoreDao;
import com.velrifen.viki.faye.Chapter;
import com.velrifen.viki.faye.Course;
import com.velrifen.viki.faye.Dialogue;
import com.velrifen.viki.faye.Turn;
import com.velrifen.viki.faye.TurnPair;
import com.way.itemexpandable.ActionSlideExpandableListView;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class LearnActivity extends Activity{
	/**
	 * Static, and rewritten on each onCreate depending on whether external storage is mounted.
	 */
	static String outputPath;
	private static String storageDir;
	static String   sampleText = "hello I'm viki";
	static String	recognizedText;//识别文本
	/**
	 * Static flag refreshed in each onCreate from the external storage state.
	 */
	private static boolean sdCardAvailable = false;//外部存储是否可用
	static String appFolder = "VIKI";//用户存储音频标签对话的文件夹;

	static String engineName = "IatXunFei";
	boolean busy;
	private byte[] emptyBuffer;
	ScoreDao db;
	TextView titleText;
	MediaPlayer mediaPlayer;
	File lastRecordFile;
	private File audioDir;

	MediaPlayer.OnCompletionListener completionListener;
	private MediaPlayer.OnPreparedListener preparedListener;
	MediaPlayer.OnErrorListener errorListener;
	AnimationDrawable recordAnimation, playAnimation;
	private MediaPlayer.OnVideoSizeChangedListener videoSizeListener;
	Toast toast;
	SpeechRecognizer speechRecognizer;//讯飞语音识别器
	private InitListener recognizerInitListener;
	AudioManager audioManager;
	private int teacherHeadId;
	SpeechSynthesizer speechSynthesizer;//讯飞语音合成器
	private InitListener synthesizerInitListener;

	protected int recordPosition;

	private ImageButton backButton;
	private Button summaryButton;
	private ActionSlideExpandableListView dialogueList;
	private ListAdapter listAdapter;

	/**
	 * Taken from the "dialogue_no" extra, -1 when absent; also part of every recording file name.
	 */
	int dialogueNo;
	Course dialogueType;

	private Dialogue dialogueInfo;
	String dialogueTitle;
	String dialogueSubtitle;
	private int selectedPosition;

	View controlView;
	Button playButton, recordButton;

	/**
	 * Flattened turns: exchange k occupies rows 2k (first turn) and 2k+1 (second turn).
	 */
	List dialogueLines = new LinkedList();
	private FileHelper fileHelper = new FileHelper();
	boolean listening = false;
	boolean playing = false;
	String teacherType = "en-us";
	int sampleRate = 44100;
	int frameMillis = 120;
	/**
	 * 44100 * 120 / 1000 = 5292 samples per 120 ms frame.
	 */
	int samplesPerFrame = (sampleRate * frameMillis) / 1000;
	short bitsPerSample = 16;
	short channelCount = 1;
	int playbackSampleRate = sampleRate;
	/**
	 * 5292 * 2 * 16 * 1 / 8 = 21168. Fields initialize in text order, so this must stay below its
	 * inputs or it would read zeros.
	 */
	int byteRate = (samplesPerFrame * 2 * bitsPerSample * channelCount) / 8;

	private String voiceName = "vimary";//teacher's name
	private String engineType = "cloud";//讯飞云语音合成

	/**
	 * The runnable, handler and speech listeners are built with this activity and act on its
	 * fields.
	 */
	Runnable autoPlayTask = new AudioSynthesisRunnable(this);
	
	Handler uiHandler = new MediaPlaybackHandler(this);
	//语音合成监听器
	SynthesizerListener synthesisListener = new LearnSynthesizerListener(this);
	//语音识别监听器
	RecognizerListener recognitionListener = new LearnRecognizerListener(this);

	/**
	 * Routes text display to the UI thread, so speech callbacks on other threads can call it.
	 */
	final void postMessage(String message) {
		runOnUiThread(new ShowTextRunnable(this,message));
	}

	/**
	 * Builds a request for the platform recognizer: free-form model in the teacher's language, at
	 * most 3 results, and 5000 ms of silence to end input.
	 */
	final Intent buildRecognizeIntent() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, teacherType);
		intent.putExtra("calling_package", this.getPackageName());
		intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3);

		intent.putExtra(
				"android.speech.extras.SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS",
				5000L);

		return intent;
	}

	final void disableButtons() {
		System.out.println("disableBtns");
		// The guard checks controlView, not the buttons, so findControlButtons must run whenever
		// controlView is assigned.
		if (controlView != null) {
			playButton.setEnabled(false);
			recordButton.setEnabled(false);
		}
	}

	final void enableButtons() {
		System.out.println("ableBtns");
		if (controlView != null) {
			playButton.setEnabled(true);
			recordButton.setEnabled(true);
		}
	}

	final void findControlButtons() {

		// controlView must already be set; both buttons are looked up inside that row view.
		playButton = (Button) this.controlView.findViewById(R.id.btn_play);
		recordButton = (Button) this.controlView.findViewById(R.id.btn_record);
	}

	//配置讯飞语音合成
	final void configureSynthesizer() {
		// Any engineType other than "cloud" selects the local engine.
		if (engineType.equals("cloud")) {
			speechSynthesizer.setParameter("engine_type",
					"cloud");
		} else {
			speechSynthesizer.setParameter("engine_type",
					"local");
		}
		speechSynthesizer.setParameter("voice_name", voiceName);
		speechSynthesizer.setParameter("speed", "50");
		speechSynthesizer.setParameter("pitch", "50");
		speechSynthesizer.setParameter("volume", "50");
		// Converted to a string because the parameters are strings; it is STREAM_MUSIC, the same
		// stream the volume keys adjust in onKeyDown.
		speechSynthesizer.setParameter("stream_type",
				AudioManager.STREAM_MUSIC + "");
	}

	/**
	 * Name is course, dialogue number and sentence number plus a random part, for example
	 * "<course>_3_5_<random>.wav" for dialogue 3, sentence 5. Returns null if creation throws
	 * IOException.
	 */
	File createRecordFile(int sentenceNo) {
		File recordFile = null;
		try {
			System.out.println("record file save to:" + dialogueType + "_"
					+ this.dialogueNo + "_" + sentenceNo + ","+"audioDirPath:"+audioDir);
			recordFile = File.createTempFile(dialogueType + "_"+ this.dialogueNo + "_" + sentenceNo+ "_", ".wav", audioDir);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return recordFile;
	}
	
    public void logAudioRoute() {
        if (audioManager.isBluetoothA2dpOn()) {
            Log.i("checkPlayRouteNow", "isBluetoothA2dpOn");
        } else if (audioManager.isSpeakerphoneOn()) {
            Log.i("checkPlayRouteNow", "isSpeakerphoneOn");
        } else if (audioManager.isWiredHeadsetOn()) {
            Log.i("checkPlayRouteNow", "isWiredHeadsetOn");
        } else {
            Log.i("checkPlayRouteNow", "noone");
        }
    }

	File findRecordFile(int sentenceNo) {
		File recordFile = null;
		// The trailing underscore keeps sentence 1 ("..._3_1_") from matching sentence 10's files
		// ("..._3_10_...").
		String fileNamePrefix = dialogueType + "_" + this.dialogueNo
				+ "_" + sentenceNo + "_";

		if (audioDir != null && audioDir.isDirectory()) {
			boolean found = false;
			String fullPath = "";

			// Returns the first match in listFiles order; with several recordings for one
			// sentence, that is whichever the directory lists first.
			for (File f : audioDir.listFiles()) {
				if (f.getName().startsWith(fileNamePrefix)) {
					found = true;
					fullPath = f.getPath();
					break;
				}
			}

			// Stays null when nothing matches, or when audioDir was never created because external
			// storage was not mounted.
			if (found) {
				recordFile = new File(fullPath);
			}
		}

		return recordFile;
	}

	//讯飞语音识别设置
	@SuppressLint("SdCardPath")
	public void configureRecognizer() {
		speechRecognizer.setParameter("language", "en_us");
		
		speechRecognizer.setParameter("language", "en_us");
		// English recognition with a "zh" accent setting; the recognizer also writes captured
		// audio to the fixed path below.
		speechRecognizer.setParameter("accent", "zh");
		// 设置录音保存路径
		speechRecognizer.setParameter("asr_audio_path", "/sdcard/iflytek/wavaudio.pcm");

	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Only request code 1 is handled; a cancelled result is ignored.
		if (requestCode == 1 && resultCode != RESULT_CANCELED) {
			if (resultCode == RESULT_OK) {
				Log.i("LearnActivity",
						"status:"
								+ intent.getIntExtra("speechResultStatus", 0));
				// Status 0 carries the text in "speechResultValue"; any other status only shows an
				// error toast.
				switch (intent.getIntExtra("speechResultStatus", 0)) {
				case 0:
					String recognizedText = intent
							.getStringExtra("speechResultValue");
					if (recognizedText != null
							&& recognizedText.trim().length() > 0) {
						// The local variable shadows the static field, hence the qualified name;
						// blank results never overwrite it.
						LearnActivity.recognizedText = recognizedText;
						Toast.makeText(this, recognizedText, Toast.LENGTH_SHORT)
								.show();

					}
					break;
				default:
					Toast.makeText(this, R.string.return_data_wrong,
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}
	}

	@SuppressLint("ShowToast")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_learn);
		//判断外部存储是否可用
		sdCardAvailable = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);

		emptyBuffer = new byte[0];
		if (sdCardAvailable) {
			storageDir = Environment.getExternalStorageDirectory() + "/";
			
			// audioDir is only assigned here, so without external storage it stays null and
			// recordings cannot be found.
			audioDir =new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/data/files/");
			audioDir.mkdirs();  
			outputPath = storageDir + appFolder + '/' + "viki" + ".mp3";
		} else {
			storageDir = "";
			outputPath = appFolder + '/' + "viki" + ".mp3";
			outputPath = "viki.mp3";
		}

		//获音频频管理器
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		logAudioRoute();
		
		completionListener = new LearnActivityCompletionListener(this);
		preparedListener = new LearnActivityPreparedListener(this);
		errorListener = new LearnActivityErrorListener(this);
		videoSizeListener = new LearnActivityVideoSizeListener(this);
		mediaPlayer = new MediaPlayer();

		mediaPlayer.setOnCompletionListener(completionListener);
		mediaPlayer.setOnPreparedListener(preparedListener);
		mediaPlayer.setOnErrorListener(errorListener);
		mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
		
		recognizerInitListener = new LearnRecognizerInitListener(this);//语音识别
		
		speechRecognizer = SpeechRecognizer.createRecognizer(this,recognizerInitListener);
		// A single reusable toast, created with empty text.
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

	
		synthesizerInitListener = new LearnSynthesizerInitListener(this);//语音合成
		speechSynthesizer = SpeechSynthesizer.createSynthesizer(this, synthesizerInitListener);

		db = new ScoreDao(this);

		Intent intent = this.getIntent();
		dialogueNo = intent.getIntExtra("dialogue_no", -1);
		// Assumes the launch intent has extras and that "dialogue_type" holds a Course.
		dialogueType = (Course) intent.getExtras().get("dialogue_type");
		//设置发音人
		teacherType = intent.getStringExtra("teacherType");
		teacherHeadId = intent.getIntExtra("teacher_head", 0);
		// Head index to voice: 0, 4 and 5 give henry; 1 and 2 give Catherine; 3 and any other
		// value give vimary. The chosen voice reaches the engine only when configureSynthesizer
		// runs.
		switch (teacherHeadId) 
		{
			case 0:
					voiceName = "henry";
					break;
			case 1:
					voiceName = "Catherine";
					break;
			case 2:
					voiceName = "Catherine";
					break;
			case 3:
					voiceName = "vimary";
					break;
			case 4:
					voiceName = "henry";
					break;
			case 5:
					voiceName = "henry";
					break;
			default:
					voiceName = "vimary";
					break;
		}

		// A null dialogue leaves dialogueLines empty and the title fields unset.
		dialogueInfo = new Chapter(dialogueType, this).getDialogue(dialogueNo);
		if (dialogueInfo != null) {
			System.out.println("dialogue infomation| no:" + dialogueInfo.getNumber() + ",size:" + dialogueInfo.getExchangeCount());
			dialogueTitle = dialogueInfo.getTopic();
			dialogueSubtitle = dialogueInfo.getSummary();
			@SuppressWarnings("rawtypes")
			List dialogueExchanges = dialogueInfo.getExchanges();
			if (dialogueExchanges.size() > 0) {
				// Example: 3 exchanges become 6 rows in alternating first/second order.
				for (int i = 0; i < dialogueExchanges.size(); i++) {
					TurnPair dialogueExchange = (TurnPair) dialogueExchanges.get(i);
					Turn firstLine = (Turn) dialogueExchange.first;
					dialogueLines.add(firstLine);

					Turn secondLine = (Turn) dialogueExchange.second;
					dialogueLines.add(secondLine);
				}
			}
		}

		listAdapter = new DialogueListAdapter(this, new ArrayAdapter<Turn>(
				this, R.layout.expandable_list_item_dialogue, dialogueLines));
		dialogueList = (ActionSlideExpandableListView) findViewById(R.id.list);
		dialogueList.setAdapter(listAdapter);
		dialogueList.setItemActionListener(new LearnItemActionListener(this), R.id.btn_play, R.id.btn_record);
		dialogueList.enableExpandOnItemClick();
		dialogueList.requestFocusFromTouch();
		dialogueList.requestFocus();
		// Expands the first row on entry; this relies on dialogueLines holding at least one turn.
		dialogueList.performItemClick( dialogueList.getAdapter().getView(0,null,null), 0, dialogueList.getAdapter().getItemId(0));
		selectedPosition = 0;
		
		this.backButton = (ImageButton) this.findViewById(R.id.back_btn);
		this.backButton.setOnClickListener(new CloseClickListener(this));
		this.summaryButton = (Button) this.findViewById(R.id.btn_go_summary);
		this.summaryButton.setOnClickListener(new LearnSummaryClickListener(this));
	}

	@Override
	protected void onDestroy() {
		Log.i("recognize", "on destroy called");
		// Stops and cancels any session before destroy frees the engine.
		if (speechRecognizer != null) {
			speechRecognizer.stopListening();//结束识别
			speechRecognizer.cancel();//取消
			speechRecognizer.destroy();
		}
		if (speechSynthesizer != null) {
			speechSynthesizer.stopSpeaking();
			speechSynthesizer.destroy();
		}

		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			// Release, then set to null so later code and onResume know the player is gone.
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		AudioManager audiomanage = (AudioManager) this
				.getSystemService(Service.AUDIO_SERVICE);
		switch (keyCode) {
		// Volume keys always adjust the music stream used for synthesis and show the volume UI;
		// returning true consumes them, and other keys go to the default handling.
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audiomanage.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER,
					AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_SHOW_UI);
			return true;
		case KeyEvent.KEYCODE_VOLUME_UP:
			audiomanage.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE,
					AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_SHOW_UI);
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		Log.i("recognize", "on pause called");
		// The try lets a failure while releasing still reach super.onPause, which Android
		// requires.
		try {
			if (speechRecognizer != null) {
				speechRecognizer.stopListening();
				speechRecognizer.cancel();
			}

			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				mediaPlayer.release();
				mediaPlayer = null;
			}
		} catch (Exception e) {
			Log.e("onPause in Learn Activity", e.toString());
		}
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		Log.i("recognize", "on resume called");
		//恢复后重新设置播放器的回调
		if (mediaPlayer != null) {
			mediaPlayer.setOnCompletionListener(completionListener);
			mediaPlayer.setOnErrorListener(errorListener);
		} else {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnCompletionListener(completionListener);
			mediaPlayer.setOnPreparedListener(preparedListener);
			mediaPlayer.setOnErrorListener(errorListener);
		}

		if (playButton != null) {
			// Resets both buttons to their idle icons before enabling them.
			playButton.setBackgroundResource(R.drawable.appbar_control_resume);
		}

		if (recordButton != null) {
			recordButton.setBackgroundResource(R.drawable.appbar_microphone);
		}

		enableButtons();

		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);

	}

}
