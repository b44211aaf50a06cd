package com.velrifen.viki.view;

public interface OnScrollListener {
	/**
	 * Delivers the current scroll offsets first, then the previous ones.
	 */
	public void onScrollChanged(int x, int y, int oldx, int oldy);
}
