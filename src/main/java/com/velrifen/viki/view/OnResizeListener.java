/*
 * Callback through which ResizeLayout reports every size change it sees.
 */
package com.velrifen.viki.view;

public interface OnResizeListener {
	/**
	 * Delivers the new width and height first, then the previous ones.
	 */
	public void onSizeChanged(int w, int h, int oldw, int oldh);
}
