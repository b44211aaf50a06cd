/*
 * A chat screen with a chosen teacher. onCreate connects a WebSocket, reads the teacher extras,
 * builds the message list, creates a speech recognizer and synthesizer, then greets the user.
 * Typed text goes into the static messages list. Its text and key are left in content and appKey
 * for sendTask, which runs on a new thread, and sendTextMessage serializes those fields into the
 * socket payload. Voice input fills the input box through the recognizer or through
 * onActivityResult. Static helpers build chunked TTS request URLs, save the responses to storage
 * and play audio on one shared MediaPlayer.
 */
package com.velrifen.viki.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.velrifen.viki.R;
import com.velrifen.viki.adapter.PopupMenu;
import com.velrifen.viki.adapter.WeChatMessageAdapter;
import com.velrifen.viki.audio.FileHelper;
import com.velrifen.viki.model.AppInfo;
import com.velrifen.viki.model.WeChatMessage;
import com.velrifen.viki.view.CheckSlipButton;
import com.velrifen.viki.view.ResizeLayout;
import com.velrifen.viki.view.SlipButton;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketException;

/**
 * The Class Chat.
 */
public class WeChatActivity extends Activity implements View.OnClickListener {

	/** The chat adapter. */
	WeChatMessageAdapter chatAdapter = null;

	/** The message list. */
	private List messageList = null;

	/** The inflater. */
	private LayoutInflater inflater = null;

	/** The chat list. */
	ListView chatList;

	/** The input view. */
	EditText inputView = null; // 消息输入框

	/** The teacher name. */
	private String teacherName = "Peter";// 老师的名称

	/** The title view. */
	private TextView titleView;// 标题

	// 消息的容器
	public static ArrayList messages;
	/**
	 * Passed by fetchTtsAudio into buildTtsUrl, which appends it as is.
	 */
	private static String charset = "UTF-8";
	
	/** The teacher type. */
	private static String teacherType = "";
	/** The speech text. */
	static String speechText = "hello";
	/** The chunk size. */
	// 每次查询大多少个字符
	private static int chunkSize = 99;
	/** The cache path. */
	static String cachePath;
	/** The log tag. */
	static String logTag = "";
	/** The type. */
	private String type;
	/** The app directory. */
	private static String appDir = "VIKI";
	/** The app id. */
	private String appId = "aaa"; // app id
	/** The teacher label. */
	String teacherLabel = ""; // 老师标签
	/** The content. */
	String content = "";// 要传递的数据
	/** The app key. */
	String appKey = "0";// 功能Key
	/** The selected text. */
	String selectedText;
	public String wordIndex = "aaa";
	// 语音识别对象
	private SpeechRecognizer recognizer;
	/** 语音合成 **. */
	SpeechSynthesizer synthesizer;
	// 初始化语音识别监听器
	private InitListener recognizerInitListener;
	// 初始化语音合成监听器
	private InitListener synthInitListener;
	private static FileHelper fileHelper = new FileHelper();// sd卡操作类
	/**
	 * Shared by every instance and created on first use by getPlayer.
	 */
	private static MediaPlayer mediaPlayer;
	/** The engine type. */
	private String engineType = "cloud";
	/** The file id. */
	static String fileId = null;

	/**
	 * The avatar index from the launching intent; it selects the synthesis voice and is stored on
	 * the greeting message.
	 */
	int teacherHead = 0;// 老师头像
	/** The storage root. */
	String storageRoot = Environment.getExternalStorageDirectory() + "/";// SD卡根目录
	private String voiceName = "vimary";

	String word = null;
	/** The current message. */
	public static WeChatMessage currentMessage;
	PopupMenu optionsMenu;
	Toast toast;
	private Context context;
	/** The apk url. */
	private String apkUrl = "http://www.app-host.example/yuyin.apk";
	/**
	 * Matched in onActivityResult to recognize results from the voice-recognition intent.
	 */
	private static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;




	/**
	 * Gets the version code.
	 *
	 * @param context the context
	 * @return the version code
	 */
	public static int getVersionCode(Context context) {// 获取版本号
		// Stays 0 when the package lookup fails.
		int versionCode = 0;
		try {
			// 获取软件版本号，对应AndroidManifest.xml下android:versionCode
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	
	/**
	 * 3 构建查询字符串并生成url.
	 *
	 * @param charset the charset
	 * @param query the query
	 * @param language the language
	 * @param total the total
	 * @param idx the idx
	 * @param textlen the textlen
	 * @return the string
	 * @throws UnsupportedEncodingException 
	 */
	public static String buildTtsUrl(String charset, String query,
			String language, int total, int idx, int textlen) throws UnsupportedEncodingException {
		// The query is always URL-encoded as UTF-8 whatever charset is passed; charset and
		// language are appended unencoded. For total=3, idx=1 and textlen=99 the URL ends with
		// "&total=3&idx=1&textlen=99".
		StringBuffer buffer = new StringBuffer();
		buffer.append("http://translate.google.cn/translate_tts?");
		buffer.append(charset);
		buffer.append(URLEncoder.encode(query,"utf-8"));
		buffer.append(language);		
		return buffer.toString() + "&total=" + total + "&idx=" + idx
				+ "&textlen=" + textlen;
	}



	/**
	 * 4 播放指定路径的音频.
	 *
	 * @param mp3Path the mp3 path
	 */
	public static void playAudio(String mp3Path) {
		// reset() lets the shared player take a new source after earlier playback. Any failure is
		// swallowed silently.
		try {
			getPlayer().reset();
			getPlayer().setDataSource(mp3Path);
			getPlayer().prepare();
			getPlayer().start();
		} catch (Exception e) {
		}
	}



	/**
	 * 5 把音频保存到手机中.
	 *
	 * @param input the input
	 * @return the byte[]
	 * @throws IOException 
	 */
	public static byte[] saveAudioStream(InputStream input) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		OutputStream fos;
		int ch;
		byte[] data = new byte[1204];
		File file;
		// The file name is "viki" plus fileId, so a null fileId gives "vikinull" under appDir.
		FileHelper.fileExists(appDir + "/" + "viki" + fileId);
		FileHelper.makeDirectory(appDir);
		file = FileHelper.createFile(appDir + "/" + "viki" + fileId); // 按招产生MP3
		// cachePath records where the last stream was written.
		cachePath = appDir + "/" + "viki" + fileId;
		fos = new FileOutputStream(file);
		try {
			while ((ch = input.read(data)) != -1) {
				fos.write(data, 0, ch);
			}
		} finally {
			fos.close();
			input.close();
		}
		return baos.toByteArray();
	}



	/**
	 * Gets the player.
	 *
	 * @return the player
	 */
	public static MediaPlayer getPlayer() {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
		return mediaPlayer;
	}



	/**
	 * 6 开始进行网络请求并传到Google生成 声音flag .
	 *
	 * @throws IOException 
	 */
	@SuppressWarnings("resource")
	public static void fetchTtsAudio() throws IOException {// 下载mp3
		// Each request sends the whole speechText; only idx changes from one request to the next.
		for (int i = 0; i < speechText.length() / chunkSize + 1; i++) {
			HttpURLConnection urlconn;
			urlconn = (HttpURLConnection) new URL(buildTtsUrl(charset,
					speechText, teacherType, speechText.length() / chunkSize
							+ 1, i, chunkSize)).openConnection();
			urlconn.setRequestMethod("GET");
			// Only the connect phase is limited to 5 seconds; reading the response has no timeout
			// here.
			urlconn.setConnectTimeout(5 * 1000);
			saveAudioStream(urlconn.getInputStream());
		}
	}

	/**
	 * Show status.
	 *
	 * @param text the text
	 */
	final void showStatus(String text) {
		// Posts the toast to the UI thread, so recognizer and synthesizer callbacks on other
		// threads can call this.
		runOnUiThread(new WeChatToastRunnable(this, text));
	}


	/**
	 * 配置合成参数
	 */
	final void configureSynthesizer() {
		// 设置合成引擎
		if (engineType.equals("cloud"))
			synthesizer.setParameter("engine_type", "cloud");
		else
			synthesizer.setParameter("engine_type", "local");

		// 设置发音人
		synthesizer.setParameter("voice_name",
				voiceName);
		// 设置合成 语速
		synthesizer.setParameter("speed", "50");
		// 设置合成音调
		synthesizer.setParameter("pitch", "50");
		// 设置合成音量
		synthesizer
				.setParameter("volume", "50");
		// 设置播放器 音频流
		synthesizer.setParameter(
				"stream_type", "3");
	}



	/**
	 * Load teacher settings.
	 */
	// 加载老师信息
	public  void loadTeacherSettings() {

		// 获取老师信息:
		Intent i = getIntent();
		// Requires the launching intent to carry extras such as those set by
		// StartChatClickListener; getExtras returns null otherwise.
		Bundle bundle = i.getExtras();

		teacherType = bundle.getString("teacherType");
		teacherName = bundle.getString("teacher");
		teacherHead = bundle.getInt("teacher_head"); // 老师的头像

		// Avatar index to voice: 0, 4 and 5 give "henry"; 1 and 2 give "Catherine"; 3 and any
		// other value give "vimary".
		switch (teacherHead) {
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

		// 保存老师的信息
		SharedPreferences preferences = getSharedPreferences(
				"vikircord", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("Teacher", teacherName);
		// commit() writes synchronously, so the teacher name is stored before the layout is bound.
		editor.commit();

		//送信按钮
		sendButton = (Button) findViewById(R.id.bt_send_msginfo);
	
		//输入消息
		inputView = (EditText) findViewById(R.id.inputmsg);

		// onCreate attaches the click listener to this button after this method returns, so this
		// method must run first.
		speechButton = (ImageButton) findViewById(R.id.speech);
	
		//消息
		chatList = (ListView) findViewById(R.id.chat);
		//标题
		titleView = (TextView) findViewById(R.id.vikilarge);
		titleView.setText(getString(R.string.title_with) + " "
				+ teacherName
				+ getString(R.string.title_chat));
		
		AppInfo.appName = teacherName;
		
		//监听事件
		sendButton.setOnClickListener(this);
		// This listener is replaced below by WeChatScrollToEndListener because a view keeps only
		// one click listener, so onClick never receives input-box clicks.
		inputView.setOnClickListener(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.danshan_btn).setOnClickListener(this);

		// 初始化list
		chatAdapter = new WeChatMessageAdapter(this);
		// onCreate creates messages before calling this method.
		chatList.setAdapter(chatAdapter);
		chatList.setOnTouchListener(new WeChatTouchListener(this));

		// 获取语音合成后的 选项（true/false）
		SharedPreferences vikiPreferences = getSharedPreferences(
				"vikipreferences", MODE_PRIVATE);
		vikiPreferences.getBoolean("NowChoose", true);

		// 是否声音播放（true/false）
		vikiPreferences.getBoolean("NowChoose", true);
		// Read once here and sent as "Type" in every outgoing message.
		type = CheckSlipButton.checkValue;

		inputView.setOnKeyListener(new WeChatKeyListener(this));
		
		inputView.setOnClickListener(new WeChatScrollToEndListener(this));
		
	}
	
	ImageButton speechButton;
	
	/**
	 * Connected in onCreate before anything else; sendTextMessage writes to it from sendTask's
	 * thread.
	 */
	final WebSocketConnection socketClient = new WebSocketConnection();
	
	
	/**
	 * Copy to clipboard.
	 *
	 * @param content the content
	 * @param context the context
	 */
	public void copyToClipboard(String content, Context context) {// 拷贝
		// The content argument is copied to the clipboard; the context argument is not used.
		ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		cmb.setText(content);
	}

	
	// 发送文本消息
	@SuppressWarnings("deprecation")
	public void sendTextMessage() {
		// The JSON is built by string concatenation. Only Content is escaped with
		// JSONObject.quote; teacher name, type, app id and key are inserted as they are.
		String messageInfo = "{\"Teacher\":\"" + teacherName + "\",";//老师名字
		messageInfo += "\"Time\":" + System.currentTimeMillis() + ",";//时间
		messageInfo += "\"Type\":\"" + type + "\","; // 语音播放的类型
		messageInfo += "\"version\":\"" + getVersionCode(WeChatActivity.this)
				+ "\","; // 获取当前版本号
		messageInfo += "\"AppID\":\"" + appId + "\",";//app id
		messageInfo += "\"Content\":" + JSONObject.quote(content) + ",";
		// A device language of "zh" gives phoneType androidcn; any other language gives androiden.
		if (!Locale.getDefault().getLanguage().equals("zh"))
			messageInfo += "\"phoneType\":" + "\""
					+ "androiden" + "\",";
		else {
			messageInfo += "\"phoneType\":" + "\""
					+ "androidcn" + "\",";//cn
		}
		messageInfo += "\"AppKey\":" + "\"" + appKey + "\",";
		messageInfo += "\"Word\":" + "\"" + "aaa" + "\"" + ",";
		messageInfo += "\"Wordindex\":" + "\"" + "" + "\"";
		messageInfo += "}";
		Log.i("WeChatActivity sendTextMessage", messageInfo);
		try {
			// The payload goes out with a fixed prefix; send errors are only printed.
			socketClient.sendTextMessage("#*$" + messageInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@SuppressLint("SdCardPath")
	public void configureRecognizer() {
		// 设置听写参数
		recognizer.setParameter("language", "");
		recognizer.setParameter("language", "");
		// 设置语言区域
		recognizer.setParameter("accent", "");

		// 设置音频保存路径，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
		recognizer.setParameter(
				"asr_audio_path",
				"/sdcard/iflytek/wavaudio.pcm");
	}
	
	/**
	 * These field initializers run at construction, before onCreate, so the helpers receive this
	 * activity before any views exist.
	 */
	private RecognizerListener recognizerCallback = new ChatRecognizerListener(this);
	SynthesizerListener synthesizerCallback = new ChatSynthesizerListener(this);

	private Handler handler = new Handler();
	Runnable sendTask = new WeChatSendRunnable(this);
	Handler uiHandler = new WeChatMessageHandler(this);
	Runnable ttsTask = new WeChatTtsRunnable(this);
	AdapterView.OnItemClickListener itemClickListener = new ChatOptionClickListener(this);
	ChatScrollHandler scrollHandler = new ChatScrollHandler(this);
	/**
	 * 语音识别结果填入输入框
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		  // Only the voice-recognition request code with RESULT_OK is handled, and the top-ranked
		  // match replaces the input text.
		  if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && resultCode == RESULT_OK) {
		   //取得语音的字符
		   ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
		   inputView.setText(matches.get(0));
		   Log.v("matches", matches.get(0));
		  }
		   super.onActivityResult(requestCode, resultCode, data);
		 }


	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.bt_send_msginfo:
			// Typed messages use key "0" and the danshan button uses "1" with empty content;
			// content and appKey are set on the UI thread before sendTask's thread starts.
			appKey="0";
			currentMessage = new WeChatMessage();
			String text = inputView.getText().toString();
			// Empty input is refused with a toast, although currentMessage has already been
			// replaced by an empty message.
			if (text.equals("")) {
				Toast.makeText(WeChatActivity.this, R.string.no_empty_prompt,
						Toast.LENGTH_SHORT).show();
				break;
			}

			// The box is cleared before the send so the user can type again right away.
			inputView.setText(""); // 先置空
			
			currentMessage.setFromTeacher(false);
			// Level 2 marks user messages and level 3 the teacher's greeting below.
			currentMessage.setLevel(2);
			currentMessage.setName(text);
			messages.add(currentMessage);
			chatList.setAdapter(chatAdapter);
			chatAdapter.notifyDataSetChanged();
			// Scrolls to the newly added last message.
			chatList.setSelection(messages.size() - 1);
			content = text;
			
			// 向服务器发送消息
			new Thread(sendTask).start();
			break;
		case R.id.speech:
			configureRecognizer();
			
			Log.i(logTag, "Xunfei start listening");
			// A non-success code is shown as a toast with the raw number.
			int code = recognizer.startListening(recognizerCallback);
			if (code != ErrorCode.SUCCESS) {
				showStatus(code + "");
			}
			break;
		case R.id.back_btn:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;


		case R.id.danshan_btn:

			content = "";
			appKey="1";
			
			// 向服务器发送消息
			new Thread(sendTask).start();
			break;
		}

	}
	
	
	@SuppressLint("ShowToast")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		
		try {
			// Connects before super.onCreate and before the layout; a WebSocketException is only
			// printed and the screen carries on without a connection.
			socketClient.connect("ws://www.app-host.example:8080/websocket",
					new ChatSocketListener(this));
		} catch (WebSocketException e) {
			e.printStackTrace();
		}
		
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_chat_in);

		// messages is static, so each new chat screen starts empty and replaces the list any
		// earlier instance was showing.
		messages = new ArrayList();
		// 加载老师信息：
		loadTeacherSettings();

		getPackageManager();

		speechButton.setOnClickListener(this);
		
		// 初始化语音识别监听器
		recognizerInitListener = new RecognizerInitListener(this);
		


		// 使用SpeechRecognizer对象，可根据回调消息自定义界面；
		recognizer = SpeechRecognizer.createRecognizer(WeChatActivity.this,
				recognizerInitListener);
		
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		
		
		// 初始化语音合成监听器
		synthInitListener = new SynthesizerInitListener(this);
		// 初始化语音合成对象
		synthesizer = SpeechSynthesizer.createSynthesizer(
				this, synthInitListener);
		context = WeChatActivity.this;
		optionsMenu = new PopupMenu(context);
		optionsMenu.addItems(new String[] {
				getString(R.string.copy),
				getString(R.string.translate),
				getString(R.string.read)});

		optionsMenu.setOnItemClickListener(itemClickListener);

		chatList.setOnItemLongClickListener(new WeChatItemLongClickListener(this));

		// add ResizeLayout listener to scroll to bottom
		ResizeLayout layout = (ResizeLayout) findViewById(R.id.screen);
		layout.setOnResizeListener(new WeChatResizeListener(this));

			// 初始化段落
			speechText = "Hello,I'm " + teacherName;

			// The greeting is spoken only when SlipButton.nowChoose is set; a missing speech
			// component is not reported.
			if (SlipButton.nowChoose) {
				configureSynthesizer();
				// 开始合成
				int code = synthesizer.startSpeaking(
						speechText, synthesizerCallback);
				if (code != ErrorCode.SUCCESS && code != ErrorCode.ERROR_COMPONENT_NOT_INSTALLED) {
					showStatus(code + "");
				}

			}

		// 问候语显示在chatList

			currentMessage = new WeChatMessage();
			currentMessage.setFromTeacher(true);
			currentMessage.setLevel(3);
			currentMessage.setValue("");
			currentMessage.setName("Hello,I'm " + teacherName);
			currentMessage.setIndex(teacherHead);
			messages.add(currentMessage);
			chatAdapter.notifyDataSetChanged();
			chatList.setSelection(messages.size() - 1);

	}



	@Override
	protected void onDestroy() {
		// Cancels any recognition in progress before destroying the recognizer, then destroys the
		// synthesizer.
		super.onDestroy();
		// 取消识别回调

			recognizer.cancel();

		// 清除识别对象

			recognizer.destroy();

		// 清除合成对象
			synthesizer.destroy();

	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		boolean ret = false;
		// Only the first Back press, not key repeats, closes the screen with the slide-out
		// animation.
		if (keycode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		} else {
			AudioManager audioManager = (AudioManager) this
					.getSystemService(Context.AUDIO_SERVICE);
			switch (keycode) {
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				// Volume keys change the music stream, show the system volume UI and return true
				// so the key is consumed.
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
				ret = true;
				break;
			case KeyEvent.KEYCODE_VOLUME_UP:
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
				ret = true;
				break;
			default:
				ret = super.onKeyDown(keycode, event);
				break;
			}
		}

		return ret;
	}
	private Button sendButton = null;


	@Override
	public void onPause() {
		super.onPause();
		// The analytics session is paused and resumed in step with the activity lifecycle.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
