/*
 * Background pass that asks the activity to fetch the account record for each preset name, pausing
 * one second after each request.
 */
package com.velrifen.viki.activity;

class ProgressAnimationRunnable implements Runnable {

    final UserCenterActivity activity;

    ProgressAnimationRunnable(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            for (int i = 0; i < activity.presetNames.length; i++) {
                activity.fetchAccountRecord(activity.presetNames[i], i);

                Thread.sleep(1000);
                // Message 0 is sent after the seventh entry, and only if presetNames has at least
                // seven entries.
                if (i == 6) {
                    activity.handler.sendEmptyMessage(0);
                }
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
