/*
 * Click handler that closes LearnActivity2 by finishing it, with no cleanup or confirmation of its
 * own.
 */
package com.velrifen.viki.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final LearnActivity2 activity;

    FinishClickListener(LearnActivity2 activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
