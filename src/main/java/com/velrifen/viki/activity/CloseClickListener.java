/*
 * Closes the learning screen by finishing the activity when the attached view is clicked.
 */
package com.velrifen.viki.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	final LearnActivity activity;

	CloseClickListener(LearnActivity activity) {
		this.activity = activity;
	}

	@Override public void onClick(View v) {
		activity.finish();
	}

}
