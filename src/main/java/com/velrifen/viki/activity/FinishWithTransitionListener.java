/*
 * Click handler that finishes LearnWhatActivity and swaps the default exit animation for a
 * push-right transition; overridePendingTransition must follow finish to apply to this exit.
 */
package com.velrifen.viki.activity;

import android.view.View;

import com.velrifen.viki.R;

class FinishWithTransitionListener implements View.OnClickListener{
    final LearnWhatActivity activity;
    FinishWithTransitionListener(LearnWhatActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
        // set animation
        activity.overridePendingTransition(R.anim.push_right_in,
                R.anim.push_right_out);
    }
}
