/*
 * Handles a tap in the options list for a chat message. Row 0 copies the selected text to the
 * clipboard, row 1 opens the translation dialog activity with that text, and row 2 reads the text
 * aloud. Whichever row is tapped, the options popup is dismissed afterwards.
 */
package com.velrifen.viki.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.iflytek.cloud.ErrorCode;

class ChatOptionClickListener implements
		AdapterView.OnItemClickListener {

	final WeChatActivity activity;

	ChatOptionClickListener(WeChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch(position) {
		case 0: {
			activity.copyToClipboard(activity.selectedText, activity);
			break;
		}
		case 1: {
			Intent translateIntent = new Intent(activity,
					TranslaterDialogActivity.class);
			translateIntent.putExtra("Text", activity.selectedText);
			activity.startActivity(translateIntent);
			break;
		}
		case 2: {
			WeChatActivity.speechText = activity.selectedText;
			activity.configureSynthesizer();
			// The synthesizer settings are applied before speaking starts. A
			// component-not-installed code is not reported, and any other failure is shown as its
			// numeric code.
			int code = activity.synthesizer.startSpeaking(WeChatActivity.speechText, activity.synthesizerCallback);
			if (code != ErrorCode.SUCCESS
					&& code != ErrorCode.ERROR_COMPONENT_NOT_INSTALLED) {
				activity.showStatus(code + "");
			}
			break;
		}
		default:
			break;
		}
		activity.optionsMenu.dismiss();
	}

}
