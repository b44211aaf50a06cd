/*
 * Main-thread handler for the dialog-style translator. Background work posts message 2 to show a
 * prompt toast, or message 0 once translationResult holds a meaning. Any other code is ignored.
 */
package com.velrifen.viki.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.velrifen.viki.R;

class TranslaterDialogHandler extends Handler {

    final TranslaterDialogActivity activity;

    TranslaterDialogHandler(TranslaterDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                Toast.makeText(activity, activity.getString(R.string.translate_prompt), Toast.LENGTH_SHORT).show();
                break;
            case 0:
                // Shows the meaning, then stops and hides the loading animation. The drawable is
                // read again from animationView, so the stopped animation is the one on screen.
                activity.exportView.setText(activity.translationResult.getMeaning());
                activity.animationDrawable = (AnimationDrawable) activity.animationView.getDrawable();
                activity.animationDrawable.stop();
                activity.animationView.setVisibility(View.GONE);
                break;
        }
    }
}
