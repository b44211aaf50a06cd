/*
 * Dialog click listener that dismisses the dialog and then finishes the SettingsActivity it was
 * created with.
 */
package com.velrifen.viki.activity;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    ExitDialogListener(SettingsActivity settingsActivity) {
	activity = settingsActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
	dialog.dismiss();
	activity.finish();
    }
}
