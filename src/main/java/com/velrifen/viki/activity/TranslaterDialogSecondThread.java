package com.velrifen.viki.activity;

class TranslaterDialogSecondThread extends Thread {

    final TranslaterDialogActivity activity;

    TranslaterDialogSecondThread(TranslaterDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.parseTranslation(activity.requestTranslation());
    }

}
