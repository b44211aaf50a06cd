/*
 * Shows the given text in the activity's shared toast. Because one toast is reused, a new text
 * replaces the current one instead of adding another.
 */
package com.velrifen.viki.activity;

class ShowTextRunnable implements Runnable {

	final LearnActivity activity;
	private final String text;
	
	ShowTextRunnable(LearnActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}
	
	@Override
	public void run() {
		activity.toast.setText(text);
		activity.toast.show();		
	}
}
