package com.velrifen.viki.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.velrifen.viki.R;
import com.velrifen.viki.audio.NetworkUtil;

class StartChatClickListener implements View.OnClickListener {
	
	final ActionActivity activity;
	
	StartChatClickListener(ActionActivity act) {
        activity = act;
    } 
	
	@Override
	public void onClick(View v) {
    	if(NetworkUtil.isNetworkAvailable(activity) ) {
    		Intent logIntent = new Intent(activity, WeChatActivity.class);
		    logIntent.putExtra("teacher",activity.teacher);
			// 传teachertype的参数
			logIntent.putExtra("teacherType",activity.teacherType);
			logIntent.putExtra("teacher_head",activity.teacherHead);
			activity.startActivity(logIntent);
		 
    	}else{
    		Toast.makeText(activity, activity.getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
    		}
	}

}
