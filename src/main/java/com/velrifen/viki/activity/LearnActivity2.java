/*
 * Runs a dialogue practice screen. onCreate reads a dialogue number, course and language from the
 * launching intent, loads the dialogue, and splits each exchange into its two turns in the turns
 * list, which an expandable list shows as rows with play, record and replay buttons. Two media
 * players are built in onCreate, one for playback and one for replaying recordings, and each gets
 * its own listeners. The speech recognizer is created lazily by getRecognizer with the shared
 * recognition callback. onPause and onDestroy release the recognizer and the player, and onResume
 * rebuilds them and resets the button icons.
 */
package com.velrifen.viki.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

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
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class LearnActivity2 extends Activity {

	protected int recordPosition;
	private ImageButton backButton;
	private Button summaryButton;
	int dialogueNo;
	Course dialogueType;

	private Dialogue dialogue;
	public AudioTrack audioTrack;

	private ListAdapter dialogueAdapter;
	private ActionSlideExpandableListView dialogueList;

	String chapterSubtitle;
	String chapterTitle;

	/**
	 * Set to 0 once the first row has been clicked open in onCreate.
	 */
	private int currentIndex;
	
//	buttons
	static Button playButton;
	static Button recordButton;
	static Button replayButton;

	/**
	 * Row view whose buttons findControlButtons looks up; until it is set, enableButtons and
	 * disableButtons do nothing.
	 */
	View dialogueView;
	private final String status = "new";
	private File audioDir;
	/**
	 * Turns in dialogue order: exchange i fills entries 2i and 2i+1, so three exchanges give six
	 * rows.
	 */
	List turns = new LinkedList();
	static String mp3Path;
	private static MediaPlayer replayPlayer;

	private SpeechRecognitionListener recognitionCallback;
	Runnable synthesisTask;
	/**
	 * storageDir and storageMounted are static, so every instance shares the last values set in
	 * onCreate.
	 */
	private static String storageDir;
	private static boolean storageMounted = false;
	static String appDirName = "VIKI";
	private static int sampleRateDefault = 8000;
	private static int recordCount = 0;
	static PlaybackTask playbackTask;
	static MediaPlayer player;
	AudioManager audioManager;

	private OnCompletionListener replayCompletion;
	private OnPreparedListener replayPrepared;
	private OnErrorListener replayError;
	
	OnCompletionListener playbackCompletion;
	OnErrorListener playbackError;
	
	private static FileHelper sharedHelper = new FileHelper();
	boolean listening = false;
	boolean playing = false;
	boolean replaying;

	ScoreDao dialogueDatabase;
	Handler playbackHandler;

	AnimationDrawable replayAnimation;
	AnimationDrawable recordAnimation;
	AnimationDrawable playAnimation;
	
	static String sampleText = "hello I'm viki";
	TextView textView;

	File outputFile;
	SpeechRecognizer speechRecognizer;
	String language = "en-us";
	private int retryLimit = 2;
	int outputSampleRate;
	int frameMillis = 120;
	int sampleRate = 44100;
	/**
	 * Samples per frame, computed in the field initializer from the starting values: 44100 * 120 /
	 * 1000 = 5292.
	 */
	int frameSize = sampleRate * frameMillis / 1000;
	int bufferSize;
	short bitsPerSample = 16;
	short channelCount = 1;
	private int maxResults= 2;
	byte[] audioBuffer;
	static String recognizedText;

	/**
	 * bufferSize in bytes is 5292 * 2 * 16 * 1 / 8 = 21168. The synthesis runnable and playback
	 * handler get this instance before onCreate has run, so they must not touch views until it
	 * has.
	 */
	public LearnActivity2(){
		outputSampleRate = sampleRate;
		bufferSize = frameSize * 2 * bitsPerSample * channelCount / 8;
	 	synthesisTask = new TtsSynthesisRunnable(this);
		playbackHandler = new PlaybackHandler(this);
	}
	/**
	 * Overwrites any file at path. Errors are printed and not rethrown, so the caller gets no
	 * signal.
	 */
	final void writeBytes(byte[] data, String path){
		
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(data);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * The result is File.exists after the stream has closed. Write errors are printed and not
	 * rethrown.
	 */
	final boolean writeBytesAndCheck(byte[] data, String path){
		
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(data);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
				
		File mp3File = new File(path);
		return mp3File.exists();
	}
	
	/**
	 * Builds the recognizer on the first call only. It must run after onCreate has set
	 * recognitionCallback. onPause sets the field to null, so the next onResume builds a new
	 * recognizer.
	 */
	final SpeechRecognizer getRecognizer(){
		if(speechRecognizer == null){
			speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
			speechRecognizer.setRecognitionListener(recognitionCallback);
		}
		return speechRecognizer;
	}
	
	/**
	 * Free-form model with up to three results, and 5000 ms of silence marks the input as
	 * complete.
	 */
	final Intent createRecognizerIntent(){
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-us");		
		intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
		intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3);
		intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, 5000L);
		return intent;
	}
	
	final void disableButtons(){
		System.out.println("disableBtns");
		if (dialogueView != null) {
			playButton.setEnabled(false);
			recordButton.setEnabled(false);
			replayButton.setEnabled(false);
		}
	}
	
	final void enableButtons(){
		System.out.println("ableBtns");
		if (dialogueView != null) {
			playButton.setEnabled(true);
			recordButton.setEnabled(true);
			replayButton.setEnabled(true);
		}
	}

	/**
	 * Needs dialogueView to be set. It overwrites the static buttons, so they always belong to the
	 * last row searched.
	 */
	final void findControlButtons(){
		playButton = (Button) dialogueView.findViewById(R.id.btn_play);
		recordButton = (Button) dialogueView.findViewById(R.id.btn_record);
		replayButton = (Button) dialogueView.findViewById(R.id.btn_replay);
	}
	
	/**
	 * createTempFile adds a unique part between the prefix and ".wav". For dialogue 3, turn 4 the
	 * name is the course's string form, then "_3_4_", the unique part and ".wav". When audioDir is
	 * null the system temp directory is used. On failure it returns null.
	 */
	File createRecordFile(int turnIndex) {
		File file = null;
		String head = dialogueType + "_" + dialogueNo + "_" + turnIndex
				+ "_";
		try {
			System.out.println("record file save to:" + dialogueType + "_" + dialogueNo + "_" + turnIndex
					+ ",audioDirPath:" + audioDir);
			file = File.createTempFile(head, ".wav", audioDir);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}
	
	/**
	 * Checks the outputs in a fixed order and logs only the first one that is on.
	 */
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
	
	/**
	 * Matches the prefix that createRecordFile writes. The trailing underscore stops turn 1 from
	 * matching turn 12's files. listFiles gives no set order, so when one turn has several
	 * recordings any of them may come back. It returns null when nothing matches or audioDir is
	 * missing.
	 */
	File findRecordFile(int index) {
		String prefix = dialogueType + "_" + this.dialogueNo + "_" + index
				+ "_";

		String result = "";
		boolean found = false;
		if (audioDir != null && audioDir.isDirectory()) {

			for (File file : audioDir.listFiles()) {
				if (file.getName().startsWith(prefix)) {
					result = file.getPath();
					found = true;
					break;
				}
			}
		}
		if (found) {
			return new File(result);
		}
		return null;
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 is handled. A status of 0, which is also the default when the extra
		// is missing, means success, and any other status shows an error toast.
		if (requestCode == 1) {
			if (resultCode == RESULT_CANCELED) {
			} else if (resultCode == RESULT_OK) {
				int status = data.getIntExtra("speechResultStatus", 0);
				Log.i("LearnActivity", "status:" + status);
				switch (status) {
				default:
					Toast.makeText(this, R.string.return_data_wrong,
							Toast.LENGTH_SHORT).show();
					break;
				case 0:
					String text = data.getStringExtra("speechResultValue");
					
					// Blank or missing text leaves the previous recognizedText unchanged.
					if (text != null && text.trim().length() > 0) {
						LearnActivity2.recognizedText = text;
						

						Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_learn);
		storageMounted = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		audioBuffer = new byte[0];

		
		// With external storage mounted, recordings go under data/files on that storage. Without
		// it, the paths are relative and audioDir stays null.
		if (LearnActivity2.storageMounted) {
			LearnActivity2.storageDir = Environment
					.getExternalStorageDirectory() + "/";
			audioDir = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/data/files/");
			audioDir.mkdirs();

			mp3Path = LearnActivity2.storageDir + appDirName + "/" + "viki"
					+ ".mp3";
		} else {
			LearnActivity2.storageDir = "";
			mp3Path = appDirName + "/" + "viki" + ".mp3";
			mp3Path = "viki.mp3";
		}
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		logAudioRoute();
		// replayPlayer gets a prepared listener as well, and player does not.
		playbackCompletion = new MediaCompletionListener(this);
		playbackError = new MediaReleaseErrorListener(this);
		player = new MediaPlayer();
		player.setOnCompletionListener(playbackCompletion);
		player.setOnErrorListener(playbackError);
		replayCompletion = new ReplayCompletionListener(this);
		replayPrepared = new PreparedListener(this);
		replayError = new MediaLogErrorListener(this);
		replayPlayer = new MediaPlayer();
		replayPlayer.setOnCompletionListener(replayCompletion);
		replayPlayer.setOnPreparedListener(replayPrepared);
		replayPlayer.setOnErrorListener(replayError);

		dialogueDatabase = new ScoreDao(this);
		Intent intent = getIntent();
		// A missing dialogue_no gives -1. If no dialogue is found, turns stays empty.
		dialogueNo = intent.getIntExtra("dialogue_no", -1);
		dialogueType = (Course) intent.getExtras().get("dialogue_type");		
		// Replaces the en-us default with the caller's teacherType, which is null if the extra is
		// missing.
		language = intent.getStringExtra("teacherType");
		dialogue = new Chapter(dialogueType, this).getDialogue(dialogueNo);
		if (dialogue!=null) {
			
			System.out.println("dialogue infomation| no:" + dialogue.getNumber()
					+ ",size:" + dialogue.getExchangeCount());

			chapterTitle = dialogue.getTopic();
			chapterSubtitle = dialogue.getSummary();
			
			List exchanges = dialogue.getExchanges();
			if (exchanges.size() > 0) {
				for (int i = 0; i < exchanges.size(); i++) {

					TurnPair exchange = (TurnPair) exchanges.get(i);
					Turn firstTurn = (Turn) exchange.first;
					turns.add(firstTurn);
					Turn secondTurn = (Turn) exchange.second;
					turns.add(secondTurn);
				}
			}
		}
		
		recognitionCallback = new SpeechRecognitionListener(this);

		// The slide-expandable list wraps a plain ArrayAdapter over turns, so the row order is the
		// turns order.
		dialogueAdapter = new ExpandableItemAdapter(
				LearnActivity2.this,
				new ArrayAdapter(this,
						R.layout.expandable_list_item_dialogue, turns));
		dialogueList = (ActionSlideExpandableListView) findViewById(R.id.list);		
		dialogueList.setAdapter(dialogueAdapter);

		dialogueList.setItemActionListener(
				new ItemButtonClickListener(this),
				R.id.btn_play, R.id.btn_record, R.id.btn_replay);
		
		dialogueList.enableExpandOnItemClick();
		dialogueList.requestFocusFromTouch();
		dialogueList.requestFocus();
		// Clicks position 0 with a detached row view, so the first turn opens expanded.
		dialogueList.performItemClick(dialogueList.getAdapter().getView(0, null, null), 0,
				dialogueList.getAdapter().getItemId(0));
		currentIndex = 0;
		backButton = (ImageButton) findViewById(R.id.back_btn);
		backButton.setOnClickListener(new FinishClickListener(this));
		
		summaryButton = (Button) findViewById(R.id.btn_go_summary);
		summaryButton.setOnClickListener(new SummaryClickListener(this));
	}

	@Override
	protected void onDestroy() {
		Log.i("recognize", "on destroy called");
		// The recognizer is stopped, cancelled and then destroyed. The player is stopped before
		// release only if it is playing.
		if (speechRecognizer != null) { 
			speechRecognizer.stopListening(); 
			speechRecognizer.cancel(); 
			speechRecognizer.destroy();
		}
		speechRecognizer = null;
		if(player!=null){
			if(player.isPlaying()){
				player.stop();
			}
			player.release();
			player = null;
		}
		if(replayPlayer!=null){
			replayPlayer.release();
			replayPlayer = null;
		}
		if(playbackTask!=null){
			playbackTask.cancel(true);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		// The volume keys always adjust the music stream, show the volume UI and play a sound.
		// Returning true consumes the key.
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			res = true;
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			res = true;
			break;
		default:
			res = super.onKeyDown(keyCode, event);
		break;
		}
		return res;
	}

	@Override
	protected void onPause() {
		Log.i("recognize", "on pause called");
		
		// The try block means a failure while releasing is logged and super.onPause still runs.
		try {
			// The recognizer is destroyed only while recognition is available, but the field is
			// set to null either way.
			if (speechRecognizer != null && SpeechRecognizer.isRecognitionAvailable(this)) {
				speechRecognizer.stopListening();
				speechRecognizer.cancel();
				speechRecognizer.destroy();
			}
			speechRecognizer = null;
			if(player!=null){
				if(player.isPlaying()){
					player.stop();
				}
				player.release();
				player = null;
			}
			if(playbackTask!=null){
				playbackTask.cancel(true);
				playbackTask = null;
			}
		} catch (Exception e) {
			Log.e("onPause in Learn Activity", e.toString());
		}
		
		super.onPause();
	}

	@Override
	protected void onResume() {
		Log.i("recognize", "on resume called");
		
		// After onPause, player is null, so a new one is created here. The listener calls run only
		// for a player that was never released.
		getRecognizer();
		if(player!=null){
			player.setOnCompletionListener(playbackCompletion);
			player.setOnErrorListener(playbackError);
		}else{
			player = new MediaPlayer();
		}
		// The static buttons may still point at an old row view, so each one is checked for null
		// before its icon is reset.
		if(playButton!=null){
			playButton.setBackgroundResource(R.drawable.appbar_control_resume);
		}
		if(recordButton!=null){
			recordButton.setBackgroundResource(R.drawable.appbar_microphone);
		}
		if(replayButton!=null){
			replayButton.setBackgroundResource(R.drawable.appbar_control_resume);
		}
		
		enableButtons();
		
		super.onResume();
	}

}
