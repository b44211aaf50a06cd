/*
 * Moves the gallery selection one item back from the activity's selectedPosition when clicked;
 * selectedPosition itself is not changed here.
 */
package com.velrifen.viki.activity;

import android.view.View;

class PreviousItemClickListener implements View.OnClickListener {

	final ChatActivity activity;
	
	PreviousItemClickListener(ChatActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.gallery.setSelection(activity.selectedPosition - 1);
	}
}
