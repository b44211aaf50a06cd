/*
 * Worker thread that requests a translation and hands the response to TranslaterActivity's parser,
 * away from the main thread.
 */
package com.velrifen.viki.activity;

class TranslaterLoadThread extends Thread {

    final TranslaterActivity activity;

    TranslaterLoadThread(TranslaterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.parseTranslation(activity.requestTranslation());
    }

}
