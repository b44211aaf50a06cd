/*
 * A Gallery that hides two caller-supplied TextViews while a finger moves over it and shows them
 * again on release. Every event is then passed to Gallery's own handling, so scrolling behaves as
 * usual.
 */
package com.velrifen.viki.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

public class MyGallery extends Gallery {
	private TextView firstView;
	private TextView secondView;

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGallery(Context context) {
		super(context);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_DOWN changes nothing here; setTouchViews must be called before the first MOVE or
		// UP, or the null fields throw NullPointerException.
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				firstView.setVisibility(View.INVISIBLE);
				secondView.setVisibility(View.INVISIBLE);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				firstView.setVisibility(View.VISIBLE);
				secondView.setVisibility(View.VISIBLE);
			}
		}
		
		return super.onTouchEvent(event);
	}
	
	
	/**
	 * views hidden while the gallery is dragged and shown again on release
	 */
	public void setTouchViews(TextView firstView, TextView secondView) {
		this.firstView = firstView;
		this.secondView = secondView;
	}
	
	

}
