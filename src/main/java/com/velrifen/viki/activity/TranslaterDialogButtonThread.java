/*
 * When started, runs requestTranslation on its own thread and passes the result straight to
 * parseTranslation on that same thread.
 */
package com.velrifen.viki.activity;

class TranslaterDialogButtonThread extends Thread {

    final TranslaterDialogActivity activity;

    TranslaterDialogButtonThread(TranslaterDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.parseTranslation(activity.requestTranslation());
    }

}
