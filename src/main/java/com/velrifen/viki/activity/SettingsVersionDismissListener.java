/*
 * Closes the dialog it is attached to when a SettingsActivity dialog button is clicked, whatever
 * the button id.
 */
package com.velrifen.viki.activity;

import android.content.DialogInterface;

class SettingsVersionDismissListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    SettingsVersionDismissListener(SettingsActivity settingsActivity) {
	activity = settingsActivity;
    }

    public void onClick(DialogInterface dialog, int id) {
	dialog.dismiss();
    }

}
