package com.velrifen.viki.activity;

import android.content.DialogInterface;

class DismissDialogListener3 implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    DismissDialogListener3(SettingsActivity settingsActivity) {
	activity = settingsActivity;
    }

    public void onClick(DialogInterface dialog, int id) {
	dialog.dismiss();
    }

}
