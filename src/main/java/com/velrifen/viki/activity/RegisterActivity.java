/*
 * Sign-up screen: checks the entered e-mail format and password length, then registers a Parse
 * user with that address as both username and email. A progress dialog shows while the background
 * call runs. saveUserInfo stores name, address and password in the "userinfo" preferences, the
 * same file and "username" key PayActivity reads. The back button or key closes the screen, and an
 * explanation button is shown only when the device language is Chinese.
 */
package com.velrifen.viki.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrifen.viki.R;
import com.parse.ParseUser;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends Activity implements View.OnClickListener {
	/**
	 * In onClick, email is always set to the same text as userName.
	 */
	private String userName, email, password;
	private EditText userEmailField;
	private EditText passwordField;
	private EditText emailField;
	private LinearLayout registerForm;
	private TextView errorText;
	ProgressDialog loadingDialog;

	public static boolean isEmailValid(String email) {
		String patternAdress = "^[-_]?[a-zA-Z0-9]+([-_.][a-zA-Z0-9]+)*@[-_]?[a-zA-Z0-9]+([-_.][a-zA-Z0-9]+)*[\\.][A-Za-z]{2,}$";
		Pattern p = Pattern.compile(patternAdress);
		Matcher m = p.matcher(email);
		return m.matches();
	}

 

	public void logIn(String userName, String password) {
		 
		// The login result is delivered to RegisterLoginCallback.
		ParseUser.logInInBackground(userName, password, new RegisterLoginCallback(this));
	}

	public void signUp(String userName, String password, String emailaddress) {

		Log.i("注册", "enter in");

		// Every account gets userType "Author"; the result, with name, address and password, goes
		// to RegisterSuccessCallback.
		ParseUser user = new ParseUser();
		// 设置属性

		user.setUsername(userName);
		user.setPassword(password);
		user.setEmail(emailaddress);
		user.put("userType", "Author");
		// 注册新建的用户

		Log.i("注册", "Parse user set");
		user.signUpInBackground(new RegisterSuccessCallback(this, userName, emailaddress,
				password));
	}

	public void saveUserInfo(String userName, String emailaddress,
			String password) {
		SharedPreferences prefs = getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		// Overwrites any earlier account's values; commit writes synchronously.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("username", userName);
		editor.putString("email", emailaddress);
		editor.putString("pwd", password);
		editor.commit();
	}

	public boolean isPasswordLongEnough(String password) {
		// Exactly six characters passes.
		if (password.length() < 6) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);

		com.parse.ParseAnalytics.trackAppOpened(getIntent());

		userEmailField = (EditText) findViewById(R.id.useremail);
		passwordField = (EditText) findViewById(R.id.pwd);
		// The view with id user feeds both userName and email in onClick.
		emailField = (EditText) findViewById(R.id.user);
		registerForm = (LinearLayout) findViewById(R.id.regac);
		errorText = (TextView) findViewById(R.id.ts);
		loadingDialog = new ProgressDialog(RegisterActivity.this);
		loadingDialog.setMessage(getString(R.string.loading));
		registerForm.setOnTouchListener(new RegisterHideKeyboardTouchListener(
				RegisterActivity.this));
		findViewById(R.id.submit).setOnClickListener(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
		Button explanationBtn = ((Button) findViewById(R.id.explanation_btn));
		explanationBtn.setOnClickListener(this);

		// Hidden for every language other than "zh".
		if (!Locale.getDefault().getLanguage().equals("zh")) {
			explanationBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.submit:

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

			userName = emailField.getText().toString();
			email = userName;
			password = passwordField.getText().toString();

			// Checks run in order, so only the first failing rule's message is shown, and sign-up
			// starts only when both pass.
			if (!isEmailValid(userName)) {
				errorText.setVisibility(View.VISIBLE);
				errorText.setText(R.string.register_error_email_format_wrong);

			} else {
				if (!isPasswordLongEnough(password)) {
					errorText.setVisibility(View.VISIBLE);
					errorText
							.setText(R.string.regiser_error_pwd_have_to_longer);

				} else {
					signUp(userName, password, email);
					loadingDialog.show();
				}
			}
			break;
		case R.id.back_btn:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.explanation_btn:
			Intent intent = new Intent(this, Explanation_Activity.class);
			// Index 0 selects which explanation the next screen shows.
			intent.putExtra("index", 0);
			startActivity(intent);
			this.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same handling as the back button: finish with the slide-right animation on the first key
		// event.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return false;
	}

 
	@Override
	public void onPause() {
		super.onPause();
		// Paired with onResume for session analytics.
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

}
