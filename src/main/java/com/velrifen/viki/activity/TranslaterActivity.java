/*
 * Provides a translation screen: the text typed in the input field is flattened to one line,
 * URL-encoded and sent as a GET query to a remote translate endpoint, and the raw reply is
 * collected into one string. The send button starts a TranslaterLoadThread and plays a frame
 * animation while it runs, and parseTranslation fills a TranslaterInfo from the JSON reply.
 * Outcomes reach the UI as empty messages on the shared handler: 0 after parsing, 1 on network
 * failure and 2 on empty input. isChineseMode picks the language pair and is flipped only by the
 * transform button.
 */
package com.velrifen.viki.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrifen.viki.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class TranslaterActivity extends Activity implements View.OnClickListener {

	private EditText inputField;
	TextView exportView;
	private Button standardButton;
	private ImageButton transformButton;
	private TextView chineseView;
	private TextView englishView;
	String sourceText;
	TranslaterInfo translationResult;
	private StringBuffer resultBuffer;
	private boolean isChineseMode = false;
	ImageView animationView;
	View clickedView;
	Handler handler = new TranslaterHandler(this);
	AnimationDrawable animationDrawable;

	public static String replaceLineBreaks(String string) {
		// In the alternation, "\r\n" is tried before "\r" and "\n", so "a\r\nb" becomes "a b".
		// "\n\r" is matched as "\n" then "\r", so it becomes two spaces.
		Pattern pattern = Pattern.compile("(\r\n|\r|\n|\n\r)");
		Matcher matcher = pattern.matcher(string);
		boolean result = matcher.find();
		if (result) {
			string = matcher.replaceAll(" ");
		}
		return string;
	}

	private void initViews() {
		inputField = (EditText) findViewById(R.id.input);
		exportView = (TextView) findViewById(R.id.export);
		standardButton = (Button) findViewById(R.id.standard_btutton);
		chineseView = (TextView) findViewById(R.id.chinese);
		englishView = (TextView) findViewById(R.id.english);
		transformButton = (ImageButton) findViewById(R.id.transform);
		animationView = (ImageView) findViewById(R.id.animation);

		// The direction toggle is wired only when the device language is "zh". Elsewhere a tap
		// does nothing, isChineseMode stays false, and every request is auto-detect to English.
		if (Locale.getDefault().getLanguage().equals("zh")) {
			transformButton.setOnClickListener(this);
		}
		standardButton.setOnClickListener(this);
	}

	/**
	 * Any parse exception is swallowed, so message 0 is sent in every case, including malformed
	 * JSON. The handler then sees whatever fields were set before the failure.
	 */
	final void parseTranslation(String parseData) {
		try {
			translationResult = new TranslaterInfo(this);
			JSONObject job = new JSONObject(parseData);
			translationResult.setFromLanguage(job.getString("from"));
			translationResult.setToLanguage(job.getString("to"));
			translationResult.setResults(job.getString("trans_result"));
			// trans_result is stored as a string and parsed again here as an array. Each element's
			// src and dst are passed to the setters in order.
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

	private void toggleLanguage() {
		// When isChineseMode is true, requests go English to Chinese, and the two labels are
		// swapped to show that direction.
		if (isChineseMode) {
			chineseView.setText(getString(R.string.chinese));
			englishView.setText("English");
			isChineseMode = false;
		} else {
			chineseView.setText("English");
			englishView.setText(getString(R.string.chinese));
			isChineseMode = true;
		}
	}

	/**
	 * Performs blocking network reads, so it must not run on the main thread. It returns null for
	 * empty input and otherwise returns the reply lines, each followed by a space; for example, a
	 * one-line reply "{...}" becomes "{...} ".
	 */
	final String requestTranslation() {
		if (inputField.getText().toString().equals("")
				|| inputField.getText().toString() == null) {
			handler.sendEmptyMessage(2);
			return null;
		}
		try {
			sourceText = replaceLineBreaks(inputField.getText().toString());
			String text = java.net.URLEncoder.encode(sourceText, "utf-8");
			String urla;
			// English to Chinese
			if (isChineseMode == true) {
				urla = "http://openapi.baidu.com/public/2.0/bmt/translate?client_id=YOUR_BAIDU_CLIENT_ID&q="
						+ text + "&from=en&to=zh";
			}
			// auto-detected source language to English
			else {
				urla = "http://openapi.baidu.com/public/2.0/bmt/translate?client_id=YOUR_BAIDU_CLIENT_ID&q="
						+ text + "&from=auto&to=en";
			}
			resultBuffer = new StringBuffer();

			URL url = new URL(urla);

			URLConnection tc = url.openConnection();
			// This timeout covers only connecting, 5000 ms; it does not limit the read.
			tc.setConnectTimeout(5000);
			BufferedReader in = new BufferedReader(new InputStreamReader(
					tc.getInputStream()));
			try {
				String line;
				while ((line = in.readLine()) != null) {
					resultBuffer.append(line + " ");
				}
			} finally {
				// Closing in finally releases the stream even when a read throws.
				in.close();
			}
		} catch (MalformedURLException e) {
			handler.sendEmptyMessage(1);
			e.printStackTrace();
		} catch (IOException e) {
			handler.sendEmptyMessage(1);
			e.printStackTrace();
		}

		return resultBuffer.toString();

	}

	protected void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.leave);
		builder.setTitle(R.string.prompt);
		builder.setPositiveButton(getString(R.string.sure),
				new TranslaterExitListener(this));
		builder.setNegativeButton(getString(R.string.cancel),
				new TranslaterDismissListener(this));
		builder.create().show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the exit confirmation instead of finishing. Menu is consumed with no action.
		// Any other key falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			showExitDialog();
		else if (keyCode == KeyEvent.KEYCODE_MENU)// 按下的如果是MENU键
		{
		}else if (keyCode == KeyEvent.KEYCODE_HOME)// 按下的如果是HOME键
		{
			Toast.makeText(this, "Home", Toast.LENGTH_SHORT).show();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		// Back, Menu and Home all end here and report the key as not handled.
		return false;
	}

	@Override
	public void onClick(View view) {
		// The last clicked view is kept in a field, where other code in this class can reach it.
		clickedView = view;
		switch (view.getId()) {
		case R.id.transform:
			toggleLanguage();
			break;
		case R.id.standard_btutton:
			new TranslaterLoadThread(this).start();
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// The clicked button's window token is used to close the soft keyboard, so the result
			// area is not covered.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			animationView.setVisibility(View.VISIBLE);
			animationView.setImageResource(R.drawable.animation);
			// The cast holds only if R.drawable.animation is an animation-list drawable.
			animationDrawable = (AnimationDrawable) animationView.getDrawable();
			animationDrawable.start();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, which the platform requires.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_translate);
		initViews();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The analytics calls in onPause and onResume are paired so each visible period of the
		// screen is recorded.
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
		
	}
}
