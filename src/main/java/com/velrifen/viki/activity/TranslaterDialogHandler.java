package com.velrifen.viki.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class TranslaterDialogHandler extends Handler {

    final TranslaterDialogActivity activity;

    TranslaterDialogHandler(TranslaterDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.exportView.setText(activity.translationResult.getMeaning());
                activity.animationDrawable = (AnimationDrawable) activity.animationView.getDrawable();
                activity.animationDrawable.stop();
                activity.animationView.setVisibility(View.GONE);
                break;
        }
    }
}
