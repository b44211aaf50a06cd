/*
 * When a network is available, opens LearnWhatActivity with the chosen teacher, teacher type and
 * head index; otherwise it shows a no-connection toast.
 */
package com.velrifen.viki.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.velrifen.viki.R;
import com.velrifen.viki.audio.NetworkUtil;

class StartLearnClickListener implements View.OnClickListener{
	final ActionActivity activity;
    StartLearnClickListener(ActionActivity activity){
    	this.activity = activity;
    }
	@Override
	public void onClick(View v) {
		
		if(NetworkUtil.isNetworkAvailable(activity)){
			
			Intent intent = new Intent(activity,LearnWhatActivity.class);
			// Uses the same teacher, teacherType and teacher_head keys as OpenWeChatListener;
			// ActionActivity is not finished, so back returns to it.
			intent.putExtra("teacher", activity.teacher);//将选择的老外信息传递过去
			intent.putExtra("teacherType", activity.teacherType);
			intent.putExtra("teacher_head", activity.teacherHead);
			activity.startActivity(intent);
			
		}else{
			Toast.makeText( activity, activity.getString(R.string.no_network_connection),
					Toast.LENGTH_SHORT).show();
		}
	}
}
