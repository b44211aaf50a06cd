/*
 * Reacts to events on the chat web socket. When the socket closes, a teacher-side notice that the
 * session has expired is appended to the shared static message list and the list adapter is
 * refreshed. Each incoming text message is stored as the teacher label and passed on to the UI
 * handler. Binary and raw frames are only printed.
 */
package com.velrifen.viki.activity;

import com.velrifen.viki.R;
import com.velrifen.viki.model.WeChatMessage;

import de.tavendo.autobahn.WebSocketHandler;

class ChatSocketListener extends WebSocketHandler {

	final WeChatActivity activity;

	ChatSocketListener(WeChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOpen() {
	}

	@Override
	public void onClose(int code, String reason) {
		System.out.println("onClose reason=" + reason);
		// A new message object replaces the shared currentMessage, so the notice leaves earlier
		// list entries unchanged.
		WeChatActivity.currentMessage = new WeChatMessage();
		WeChatActivity.currentMessage.setFromTeacher(true);
		WeChatActivity.currentMessage.setLevel(3);
		WeChatActivity.currentMessage.setValue("");
		WeChatActivity.currentMessage.setName(activity.getString(R.string.expire_session_prompt));
		WeChatActivity.currentMessage.setIndex(activity.teacherHead);
		WeChatActivity.messages.add(WeChatActivity.currentMessage);
		activity.chatAdapter.notifyDataSetChanged();
	}

	@Override
	public void onTextMessage(String message) {
		System.out.println("onTextMessage" + message);
		activity.teacherLabel = message;
		// If appKey is "1", message 5 goes to the UI handler; otherwise message 1 is sent. The
		// handler decides what each message does with the stored label.
		if (activity.appKey.equals("1")) {
			activity.uiHandler.sendEmptyMessage(5);
		} else {
			activity.uiHandler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onBinaryMessage(byte[] arg0) {
		System.out.println("onBinaryMessage size=" + arg0.length);
	}

	@Override
	public void onRawTextMessage(byte[] arg0) {
		System.out.println("onRawTextMessage size=" + arg0.length);
	}
}
