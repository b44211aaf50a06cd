/*
 * Callback that gets the WiperSwitch and its state after each release.
 */
package com.velrifen.viki.view;

public interface OnChangedListener {
	public void onChanged(WiperSwitch switchview, boolean checkState);
}
