/*
 * Shows one of two fixed texts in a screen of twelve text views, chosen by the index extra of the
 * starting intent. Index 0 fills the title and text1 to text11 with the registration protocol
 * strings and leaves text12 as the layout sets it. Index 1 fills all twelve with the explanation
 * strings, and any other value changes none of them. The on-screen back button and the back key
 * both finish the activity with a slide-right transition.
 */
package com.velrifen.viki.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.velrifen.viki.R;
import com.umeng.analytics.MobclickAgent;

public class Explanation_Activity extends Activity implements View.OnClickListener{

	private TextView titleName,text1,text2,text3,text4,text5,text6,text7,text8,text9,text10
	,text11,text12;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			this.finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_explanation);
		findViewById(R.id.back_btn).setOnClickListener(this);
		titleName = (TextView) findViewById(R.id.vikilarge);
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		text4 = (TextView) findViewById(R.id.text4);
		text5 = (TextView) findViewById(R.id.text5);
		text6 = (TextView) findViewById(R.id.text6);
		text7 = (TextView) findViewById(R.id.text7);
		text8 = (TextView) findViewById(R.id.text8);
		text9 = (TextView) findViewById(R.id.text9);
		text10 = (TextView) findViewById(R.id.text10);
		text11 = (TextView) findViewById(R.id.text11);
		text12 = (TextView) findViewById(R.id.text12);
		// getExtras must not be null, so the starting intent has to carry extras; a missing index
		// key reads as 0.
		int index = this.getIntent().getExtras().getInt("index");
		if(index == 0){
			titleName.setText(R.string.registration_protocol);
			text1.setText(R.string.text1);
			text2.setText(R.string.text2);
			text3.setText(R.string.text3);
			text4.setText(R.string.text4);
			text5.setText(R.string.text5);
			text6.setText(R.string.text6);
			text7.setText(R.string.text7);
			text8.setText(R.string.text8);
			text9.setText(R.string.text9);
			text10.setText(R.string.text10);
			text11.setText(R.string.text11);
			
		}else if(index == 1){
			titleName.setText(R.string.read_registration_protocol);
			text1.setText(R.string.explanation1);
			text2.setText(R.string.explanation2);
			text3.setText(R.string.explanation3);
			text4.setText(R.string.explanation4);
			text5.setText(R.string.explanation5);
			text6.setText(R.string.explanation6);
			text7.setText(R.string.explanation7);
			text8.setText(R.string.explanation8);
			text9.setText(R.string.explanation9);
			text10.setText(R.string.explanation10);
			text11.setText(R.string.explanation11);
			text12.setText(R.string.explanation12);
		}
	}
	/**
	 * Returns false for every key without calling super; only a first, non-repeated back press
	 * finishes, with the same transition as the back button.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			this.finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
		}

		return false;
	}
	/**
	 * Umeng session calls, paired between onPause and onResume.
	 */
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
}
