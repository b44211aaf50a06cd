/*
 * Login screen backed by Parse user accounts. onCreate wires the submit, register, browse and back
 * buttons to onClick, records today's date and prepares a progress dialog. Submit hides the
 * keyboard, shows the dialog and calls loginUser, which hands the entered credentials to
 * ParseUser.logInInBackground with a LoginCallback. The other helpers each do one storage or
 * network step: Parse sign-up, a JSON request, saving user info, updating a study-day row and
 * setting an end time. The callback and runnable fields are all constructed with this activity,
 * and the helpers and fields such as email, password, today, jsonResponse and pendingTeacher are
 * not private, which gives them shared state.
 */
package com.velrifen.viki.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrifen.viki.R;
import com.velrifen.viki.model.VikiDbHelper;
import com.parse.ParseAnalytics;
import com.parse.ParseUser;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LoginActivity extends Activity implements View.OnClickListener
{
	private LinearLayout loginLayout;
	private EditText emailField;
	private EditText passwordField;
	String lastEmail=null, lastPassword=null;
	String email=null, password=null;
	String today=null, pendingTeacher=null;
	TextView tipsView;
	ProgressDialog progressDialog;
	Runnable loginRunnable=new LoginResultParser(this);
	Handler responseHandler=new LoginResultHandler(this);
	String[] teacherNames={"Peter", "Olivia", "Stephanie", "Daniel", "Albert", "Checking", "Viki"};	
	Runnable readyRunnable=new DateSchedulerTask(this);
	/**
	 * Built at field initialisation with this activity as its context.
	 */
	VikiDbHelper database=new VikiDbHelper(this);
	
	/**
	 * Writes startday, enday and inde into the "ViKiday" row whose id column equals i; i is turned
	 * into the single selection argument, so i = 3 selects with {"3"}.
	 */
	final void updateStudyDay(int i, String s, String s2, int inde)
	{
		SQLiteDatabase db = database.getWritableDatabase();
		
		ContentValues d = new ContentValues();
		d.put("startday", s);
		d.put("enday", s2);
		d.put("inde", inde);
		database.updateRows("ViKiday", db,  d, "id", new String[]{"" + i});
			
	}
	
	public void loginUser(String email, String password)
	{
		// Returns at once; the outcome arrives later in LoginCallback, which is also given the
		// password.
		ParseUser.logInInBackground(email, password, new LoginCallback(this, password));
	}

	public void registerUser(String username, String password, String email)
	{
		ParseUser user = new ParseUser();
		user.setUsername(username);
		user.setPassword(password);
		user.setEmail(email);
		// Every account created here gets userType "Author"; sign-up runs in the background and
		// reports to RegisterCallback.
		user.put("userType", "Author");
		user.signUpInBackground(new RegisterCallback(this));
	}
	
	String jsonResponse;
	
	public void requestLoginJson(String name, String pw)
	{
		// JSONObject.quote wraps the name and password in double quotes and escapes quotes and
		// backslashes, so their values stay inside the JSON strings.
		String path="http://server.example/AliceServer/servlet/ServerServlet?json={\"Teacher\":\"Vikicard\",\"Time\":1368254013719,\"Date\":\"a\",\"Flag\":\"aa\",\"AppKey\":\"YOUR_APP_KEY\",\"Password\":"+JSONObject.quote(pw)+",\"Name\":"+JSONObject.quote(name)+"}";
		try
		{			
			URL url=new URL(path);
			// The request blocks until it finishes or fails, so this method must be called off the
			// main thread.
			HttpURLConnection urlConnection=(HttpURLConnection)url.openConnection();
			urlConnection.setDoInput(true);
			// Connecting may take up to 10000 ms, that is 10 seconds, before it fails.
			urlConnection.setConnectTimeout(10000);
			urlConnection.setRequestMethod("GET");
			urlConnection.setRequestProperty("accept", "*/*");
			urlConnection.getRequestProperty("location");
			urlConnection.getResponseCode();
			urlConnection.connect();
			InputStream inputStream=urlConnection.getInputStream();
			// A single read fills at most 100 * 1024 = 102400 bytes, and jsonResponse is built
			// from the count that read returns, decoded with the platform default charset.
			byte[] json=new byte[100*1024];
			int result=inputStream.read(json);
			jsonResponse=new String(json, 0, result);
			urlConnection.disconnect();
			inputStream.close();
		}
		catch(Exception e)
		{
			// Any failure is only logged, so jsonResponse keeps its previous value, which is null
			// if no request has succeeded.
			Log.v("setJson----", e.getMessage());
		}
	}

	public void saveUserInfo(String name, String email, String pw)
	{
		// Private mode keeps the "userinfo" file to this app; commit writes the three keys
		// synchronously before returning.
		SharedPreferences sharedPreferences=getSharedPreferences("userinfo", MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		
		editor.putString("username", name);
		editor.putString("email", email);
		editor.putString("pwd", pw);
		editor.commit();
	}
	
	public void updateEndTime(String id, String date)
	{
		// The id argument is used as the ParseObject class name; y() and b() are then called as
		// they stand, with EmptyResultCallback receiving the result of b().
		com.parse.ParseObject verify=new com.parse.ParseObject(id);
		verify.put("endtime", (Object) date);
		verify.y();
		verify.b(new EmptyResultCallback(this));
		
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.submit:
			// Hides the soft keyboard before the fields are read and the progress dialog covers
			// the screen.
			InputMethodManager imm=(InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			
			email=emailField.getText().toString();
			password=passwordField.getText().toString();
			progressDialog.show();
			loginUser(email, password);
			
			break;
		case R.id.back_btn:
			finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			break;
		case R.id.toReg:
			Intent intent=new Intent(this, RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.toSee:
			// Both branches open MainActivity and close this screen; the first visit also stores
			// "1" under isFirst in "vikifirst", so the empty-string test holds only once.
			SharedPreferences sharedPreferences=getSharedPreferences("vikifirst", MODE_PRIVATE);
			String isFirst=sharedPreferences.getString("isFirst", "");
			if(isFirst.equals(""))	{
				SharedPreferences.Editor editor=sharedPreferences.edit();
				editor.putString("isFirst", "1");
				editor.commit();
				Intent in=new Intent(this, MainActivity.class);
				startActivity(in);
				finish();
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			}else{
				Intent in=new Intent(this, MainActivity.class);
				startActivity(in);
				finish();
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			}
			
			break;
		}
	}
 
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window feature request is rejected.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		ParseAnalytics.trackAppOpened(getIntent());
		
		
		emailField=(EditText)findViewById(R.id.useremail);
		passwordField=(EditText)findViewById(R.id.pwd);
		tipsView=(TextView)findViewById(R.id.ts);
		
		loginLayout=(LinearLayout)findViewById(R.id.loginac);
		findViewById(R.id.submit).setOnClickListener(this);
		findViewById(R.id.toReg).setOnClickListener(this);
		findViewById(R.id.toSee).setOnClickListener(this);
		
		findViewById(R.id.back_btn).setOnClickListener(this);
		
		loginLayout.setOnTouchListener(new HideKeyboardTouchListener(this));
		
		// Yields zero-padded text of the form yyyy-MM-dd for the current day in the default time
		// zone.
		SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd" );
		Log.v("format1", ""+format);
		Date date = new Date();
		today = format.format(date);
		
		progressDialog=new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.loading));
		
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first press, with repeat count 0, closes the screen with the slide-right
		// animation; returning false leaves the event unconsumed either way.
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0)
		{
			finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
		}
		return false;
	} 
	
	@Override
    public void onPause() {
       super.onPause();       // Always call the superclass method first
       MobclickAgent.onPause(this);
}

	@Override
    public void onResume() {
       super.onResume();       // Always call the superclass method first
       MobclickAgent.onResume(this);
}

	
	
}
