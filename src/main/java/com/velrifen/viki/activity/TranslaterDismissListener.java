/*
 * Dialog button handler for the translator screen that only closes the dialog, leaving
 * TranslaterActivity running.
 */
package com.velrifen.viki.activity;

import android.content.DialogInterface;

class TranslaterDismissListener implements DialogInterface.OnClickListener {

    final TranslaterActivity activity;

    TranslaterDismissListener(TranslaterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }

}
