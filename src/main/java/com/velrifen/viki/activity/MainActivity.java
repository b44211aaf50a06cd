/*
 * Hosts the app's four main screens as tabs and switches between them from four radio buttons.
 * onCreate builds one intent per screen, registers this activity as each button's checked listener
 * and adds tabs tagged A_TAB to D_TAB. It then checks the "vikircord" preferences: on the first
 * run it seeds default switch settings in "vikipreferences", and on later runs it copies the
 * stored settings into static fields of SlipButton and CheckSlipButton. Volume keys always adjust
 * the music stream, and MobclickAgent is told of every pause and resume.
 */
package com.velrifen.viki.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.velrifen.viki.R;
import com.velrifen.viki.model.VikiDbHelper;
import com.velrifen.viki.view.CheckSlipButton;
import com.velrifen.viki.view.SlipButton;
import com.parse.ParseAnalytics;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends TabActivity implements CompoundButton.OnCheckedChangeListener
{
	private TabHost tabHost;
	/**
	 * These must be assigned before setupTabs runs, because each tab spec takes its intent as the
	 * tab content.
	 */
	private Intent chatIntent, translateIntent, shopIntent, settingsIntent;

	VikiDbHelper database=new VikiDbHelper(this);
	
	
	private TabHost.TabSpec createTabSpec(String tag, int title, int image, Intent intent)
	{
		// The tag is the key onCheckedChanged later selects by; the title and image ids are
		// resolved here into label text and an icon drawable.
		return (tabHost.newTabSpec(tag).setIndicator(getString(title), getResources().getDrawable(image)).setContent(intent));
	}

	private void setupTabs()
	{
		tabHost = getTabHost();
		// radio_button0 through radio_button3 select the tags A_TAB through D_TAB in order.
		tabHost.addTab(createTabSpec("A_TAB", R.string.main_home, R.drawable.translate_x, chatIntent));
		tabHost.addTab(createTabSpec("B_TAB", R.string.main_news, R.drawable.chat_x, translateIntent));
		tabHost.addTab(createTabSpec("C_TAB", R.string.main_shop, R.drawable.store_x, shopIntent));
		tabHost.addTab(createTabSpec("D_TAB", R.string.main_setting, R.drawable.settings_icon_x, settingsIntent));
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Only the button becoming checked selects a tab; events for a button being cleared are
		// ignored.
		if (isChecked)
		{
			switch (buttonView.getId())
			{
				case R.id.radio_button0:
					tabHost.setCurrentTabByTag("A_TAB");
					break;

				case R.id.radio_button1:
					tabHost.setCurrentTabByTag("B_TAB");
					break;

				case R.id.radio_button2:
					tabHost.setCurrentTabByTag("C_TAB");
					break;

				case R.id.radio_button3:
					tabHost.setCurrentTabByTag("D_TAB");
					break;
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		// Passes the launching intent to Parse analytics as an app-open event.
		ParseAnalytics.trackAppOpened(getIntent());
		
		chatIntent=new Intent(this, ChatActivity.class);
		translateIntent=new Intent(this, TranslaterActivity.class);
		shopIntent=new Intent(this, StoreActivity.class);
		settingsIntent=new Intent(this, SettingsActivity.class);
		
		((RadioButton)findViewById(R.id.radio_button0)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.radio_button1)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.radio_button2)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.radio_button3)).setOnCheckedChangeListener(this);
		
		// Called only after the four intents above exist.
		setupTabs();
		
		// An empty "rcord" value marks the first launch; it is then set to "1" with rcord_teacher
		// 0, so later launches take the else branch.
		SharedPreferences sharedPreferences=getSharedPreferences("vikircord", MODE_PRIVATE);
		String record=sharedPreferences.getString("rcord", "");
		
		SharedPreferences sharedPreferences1=getSharedPreferences("vikipreferences", MODE_PRIVATE);
		if(record.equals(""))	{
			SharedPreferences.Editor editor=sharedPreferences.edit();
			editor.putString("rcord", "1");
			editor.putInt("rcord_teacher", 0);
			editor.commit();
			// The first-run defaults are NowChoose and flag true, check "0", and flagcheck and
			// checkNow false.
			SharedPreferences.Editor editor1=sharedPreferences1.edit();
			editor1.putBoolean("NowChoose", true);
			editor1.putBoolean("flag", true);
			editor1.putString("check", "0");
			editor1.putBoolean("flagcheck", false);
			editor1.putBoolean("checkNow", false);
			editor1.commit();			
		}else{
			// These static fields are shared by every SlipButton and CheckSlipButton in the
			// process; keys missing from the file read as false or "0".
			SlipButton.nowChoose = sharedPreferences1.getBoolean("NowChoose", false);
			SlipButton.flag=sharedPreferences1.getBoolean("flag", false);
			CheckSlipButton.checkValue=sharedPreferences1.getString("check", "0");
			CheckSlipButton.flagChecked=sharedPreferences1.getBoolean("flagcheck", false);
			CheckSlipButton.checkNow=sharedPreferences1.getBoolean("checkNow", false);
		}
		
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean superResult = false;
	    
	    // Volume keys are consumed by returning true: volume up raises and volume down lowers the
	    // music stream, showing the system volume bar and playing a sound. Every other key goes to
	    // the superclass.
	    AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

	    switch (keyCode) {
	        case KeyEvent.KEYCODE_VOLUME_UP:
	            audio.adjustStreamVolume(
	                AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
	                AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
	            superResult = true;
	            break;
	        case KeyEvent.KEYCODE_VOLUME_DOWN:
	            audio.adjustStreamVolume(
	                AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
	                AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
	            superResult = true;
	            break;
	        default:
	            superResult = super.onKeyDown(keyCode, event);
	            break;
	    }
	    return superResult;
	}
	
	@Override
    public void onPause() {
       // Paired with the onResume call so the analytics library sees each visible session of this
       // screen.
       super.onPause();       // Always call the superclass method first
       MobclickAgent.onPause(this);
}

	@Override
    public void onResume() {
       super.onResume();       // Always call the superclass method first
       MobclickAgent.onResume(this);
}
	
}
