/*
 * Click handler that closes the summary screen by finishing its activity.
 */
package com.velrifen.viki.activity;

import android.view.View;

class SummaryCloseListener implements View.OnClickListener {

    final SummaryActivity activity;

    SummaryCloseListener(SummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
