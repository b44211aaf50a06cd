package com.velrifen.viki.activity;

import android.content.DialogInterface;
import android.content.Intent;

class StartChatOnClickListener implements DialogInterface.OnClickListener {

	final BuyActivity activity;
	private final int position;
	
	StartChatOnClickListener(BuyActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, WeChatActivity.class);
		intent.putExtra("teacher_head", position);
		intent.putExtra("teacher", activity.displayNames[position]);
		intent.putExtra("teacherType", activity.languageCode);
		activity.finish();
		activity.startActivity(intent);
	}
	
}
