/*
 * Callback that gets a setting key and the new on/off state from slip buttons.
 */
package com.velrifen.viki.view;

public interface OnSettingChangeListener {
	public void onSettingChanged(String key, boolean flag);
}
