/*
 * Opens the chat screen for the selected teacher only when the network is available; otherwise it
 * shows a short toast. The teacher name, type and avatar index are passed as extras under the keys
 * that WeChatActivity.loadTeacherSettings reads back.
 */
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
    		Intent chatIntent = new Intent(activity, WeChatActivity.class);
		    // The keys "teacher", "teacherType" and "teacher_head" must match what the chat screen
		    // reads, or it gets null or 0.
		    chatIntent.putExtra("teacher",activity.teacher);
			// 传teachertype的参数
			chatIntent.putExtra("teacherType",activity.teacherType);
			chatIntent.putExtra("teacher_head",activity.teacherHead);
			activity.startActivity(chatIntent);
		 
    	}else{
    		Toast.makeText(activity, activity.getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
    		}
	}

}
