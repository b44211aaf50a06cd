/*
 * Shows a floating translation window that translates the text passed in the starting intent as
 * soon as it opens. onCreate sizes the window, starts the loading animation and launches a
 * TranslaterDialogLoadThread. The network request and JSON parsing follow the same pattern as the
 * full translate screen, with results sent as handler messages 0 and 2. The close button finishes
 * the window, and the send button starts a new TranslaterDialogButtonThread.
 */
package com.velrifen.viki.activity;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrifen.viki.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class TranslaterDialogActivity extends Activity implements View.OnClickListener {
	
	private TextView inputView;
	TextView exportView;
	private Button standardButton;
	private String text;
	TranslaterDialogInfo translationResult;
	private StringBuffer resultBuffer;
	/**
	 * This flag starts true, so requests go English to Chinese unless it is changed.
	 */
	private boolean isEnglishToChinese = true;
	ImageView animationView;
	Handler handler = new TranslaterDialogHandler(this);
	AnimationDrawable animationDrawable;

	public static String replaceLineBreaks(String string) {
		Pattern pattern = Pattern.compile("(\r\n|\r|\n|\n\r)");
		Matcher matcher = pattern.matcher(string);
		boolean result = matcher.find();
		if (result) {
			string = matcher.replaceAll(" ");
		}
		return string;
	}

	private void initViews() {
		inputView = (TextView) findViewById(R.id.input);
		exportView = (TextView) findViewById(R.id.export);
		standardButton = (Button) findViewById(R.id.standard_btutton);
		findViewById(R.id.dissbtn).setOnClickListener(this);
		animationView = (ImageView) findViewById(R.id.animation1);
	}

	private void toggleLanguage() {
		if (isEnglishToChinese) {
			isEnglishToChinese = true;
		} else {
			isEnglishToChinese = false;
		}
	}

	/**
	 * Exceptions are swallowed and message 0 is always sent, so the handler runs even when the
	 * reply is not valid JSON.
	 */
	final void parseTranslation(String parseData) {
		try {
			translationResult = new TranslaterDialogInfo(this);
			JSONObject job = new JSONObject(parseData);
			translationResult.setFromLanguage(job.getString("from"));
			translationResult.setToLanguage(job.getString("to"));
			translationResult.setResults(job.getString("trans_result"));
			JSONArray jaArray = new JSONArray(translationResult.getResults());
			for (int x = 0; x < jaArray.length(); x++) {
				JSONObject jobject  = jaArray.getJSONObject(x);
				translationResult.setSource(jobject.getString("src"));
				translationResult.setMeaning(jobject.getString("dst"));
			}
		} catch (Exception e) {
		}
		handler.sendEmptyMessage(0);
	}

	final String requestTranslation() {
		// Input counts as missing when it is empty or is the literal text "null". Either case
		// sends message 2 and returns null without any network call.
		if (inputView.getText().toString().equals("")
				|| inputView.getText().toString().equals("null")) {
			handler.sendEmptyMessage(2);
			return null;
		}
		try {
			String sourcetext = replaceLineBreaks(inputView.getText().toString());
			String text = java.net.URLEncoder.encode(sourcetext, "utf-8");
			String urla = "";
			// English to Chinese
			if (isEnglishToChinese == true) {
				// The query text has already been flattened to one line and URL-encoded as UTF-8
				// before it is placed in the URL.
				urla = "http://openapi.baidu.com/public/2.0/bmt/translate?client_id=YOUR_BAIDU_CLIENT_ID&q="
						+ text + "&from=en&to=zh";
			}
			// Chinese to English
			else {
				urla = "http://openapi.baidu.com/public/2.0/bmt/translate?client_id=YOUR_BAIDU_CLIENT_ID&q="
						+ text + "&from=zh&to=en";
			}
			resultBuffer = new StringBuffer();

			URL url = new URL(urla);
			// No connect timeout is set here, so the call waits for the platform default.
			URLConnection tc = url.openConnection();
			BufferedReader in = new BufferedReader(new InputStreamReader(
					tc.getInputStream()));
			try {
				String line = "";
				while ((line = in.readLine()) != null) {
					resultBuffer.append(line + " ");
				}
			} finally {
				in.close();
			}
		} catch (MalformedURLException e) {
			// Failures are only printed. No handler message is sent, so the UI receives no error
			// signal from this method.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return resultBuffer.toString();

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.transform:
			toggleLanguage();
			break;
		case R.id.standard_btutton:
			new TranslaterDialogButtonThread(this).start();
			animationView.setVisibility(View.VISIBLE);
			animationView.setImageResource(R.drawable.animation);
			animationDrawable = (AnimationDrawable) animationView.getDrawable();
			animationDrawable.start();
			break;
		// The close button just finishes the activity; a running thread is not stopped.
		case R.id.dissbtn:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_translate);
		initViews();

		/**
		 * Size the dialog relative to the display
		 */
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		// The window is sized from the display; for example, 1280x720 gives a height of 896 and a
		// width of 576.
		layoutParams.height = (int) (display.getHeight() * .7);
		layoutParams.width = (int) (display.getWidth() * .8);
		getWindow().setAttributes(layoutParams);

		// The animation starts before the intent text is read, so loading shows at once while the
		// first translation runs.
		animationView.setVisibility(View.VISIBLE);
		animationView.setImageResource(R.drawable.animation);
		animationDrawable = (AnimationDrawable) animationView.getDrawable();
		animationDrawable.start();
		/**
		 * Get Text Passed by Intent & Translate
		 */
		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry extras, since getExtras() returns null when there are
		// none. The "Text" value is shown in the input view and then translated by the load
		// thread.
		text = bundle.getString("Text");
		inputView.setText(text);
		new TranslaterDialogLoadThread(this).start();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
