/*
 * Opens the chat screen for the teacher at the given position. The position itself is passed as
 * the head index, the name comes from teacherNames, and the activity's language code is passed as
 * the teacher type. The payment screen finishes before the chat starts, so pressing back does not
 * return to it.
 */
package com.velrifen.viki.activity;

import android.content.DialogInterface;
import android.content.Intent;

class StartChatOnClickListener implements DialogInterface.OnClickListener {

	final PayActivity activity;
	private final int position;
	
	StartChatOnClickListener(PayActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, WeChatActivity.class);
		intent.putExtra("teacher_head", position);
		intent.putExtra("teacher", activity.teacherNames[position]);
		intent.putExtra("teacherType", activity.languageCode);
		activity.finish();
		activity.startActivity(intent);
	}
	
}
