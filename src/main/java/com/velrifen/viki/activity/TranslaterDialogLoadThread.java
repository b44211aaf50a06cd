/*
 * Worker thread that requests a translation and passes the response straight to the dialog
 * activity's parser, keeping both calls off the main thread.
 */
package com.velrifen.viki.activity;

class TranslaterDialogLoadThread extends Thread {

    final TranslaterDialogActivity activity;

    TranslaterDialogLoadThread(TranslaterDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.parseTranslation(activity.requestTranslation());
    }

}
