/*
 * Dialog click listener that only dismisses the dialog and leaves the SettingsActivity it holds
 * untouched.
 */
package com.velrifen.viki.activity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    CancelDialogListener(SettingsActivity settingsActivity) {
	activity = settingsActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
	dialog.dismiss();

    }
}
