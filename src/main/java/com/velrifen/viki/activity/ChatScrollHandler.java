/*
 * On message 1 the chat list scrolls to its last item, unless the message's arg1 is 1. Other
 * messages pass through unchanged.
 */
package com.velrifen.viki.activity;

import android.os.Handler;
import android.os.Message;

class ChatScrollHandler extends Handler {

	final WeChatActivity activity;

	ChatScrollHandler(WeChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 1:
			if (msg.arg1 != 1) {
				activity.chatList.setSelection(activity.chatList.getCount() - 1);
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
