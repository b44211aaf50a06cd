/*
 * Moves the gallery selection one item forward from the activity's selectedPosition when clicked.
 */
package com.velrifen.viki.activity;

import android.view.View;

class NextItemClickListener implements View.OnClickListener {

	final ChatActivity activity;
	
	NextItemClickListener(ChatActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.gallery.setSelection(activity.selectedPosition + 1);
	}
}
