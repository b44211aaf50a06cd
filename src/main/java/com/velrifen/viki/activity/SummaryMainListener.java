/*
 * Click handler that leaves the summary screen and opens MainActivity in its place.
 */
package com.velrifen.viki.activity;

import android.content.Intent;
import android.view.View;

class SummaryMainListener implements View.OnClickListener {

    final SummaryActivity activity;

    SummaryMainListener(SummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(activity, MainActivity.class);

        // Calling finish before startActivity still works, because the activity stays a usable
        // context until it is destroyed.
        activity.finish();

        activity.startActivity(intent);
    }
}
