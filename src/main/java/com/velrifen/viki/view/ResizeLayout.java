/*
 * LinearLayout that forwards the system's onSizeChanged calls to a single listener, which each
 * setOnResizeListener call replaces.
 */
package com.velrifen.viki.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Reports each size change as (w, h, oldw, oldh) to its listener.
 */
public class ResizeLayout extends LinearLayout {
	private OnResizeListener listener;

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnResizeListener(OnResizeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// On the first layout oldw and oldh are 0; with no listener set, changes go unreported.
		super.onSizeChanged(w, h, oldw, oldh);
		if (listener != null) {
			listener.onSizeChanged(w, h, oldw, oldh);
		}
	}
}
