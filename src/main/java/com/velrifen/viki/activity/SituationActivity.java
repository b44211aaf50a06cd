/*
 * Shows the activity_situation layout with the situation options menu and reports each pause and
 * resume to the MobclickAgent analytics library; it keeps no state of its own.
 */
package com.velrifen.viki.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.velrifen.viki.R;

public class SituationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_situation);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.situation, menu);
		// Returning true makes the inflated menu appear.
		return true;
	}
	
	@Override  
    public void onPause() {  
        // Paired with onResume below so each visit is counted as one page session.
        super.onPause();  
        //添加友盟统计代码  
        com.umeng.analytics.MobclickAgent.onPause(SituationActivity.this);  
    }
	
	@Override  
    public void onResume() {  
        super.onResume();  
        //页面统计  
        com.umeng.analytics.MobclickAgent.onResume(SituationActivity.this);  
       }  

}
