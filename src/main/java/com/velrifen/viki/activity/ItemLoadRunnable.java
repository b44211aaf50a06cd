/*
 * Background pass that resets each preset row in turn, 300 ms apart, then sends message 1 to the
 * activity's handler after the last row.
 */
package com.velrifen.viki.activity;

class ItemLoadRunnable implements Runnable {

    final UserCenterActivity activity;

    ItemLoadRunnable(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            for (int i = 0; i < activity.presetNames.length; i++) {
                Thread.sleep(300);
                activity.updateDayRecord(i, "", "", 0);
                // With an empty presetNames array the loop never runs, so message 1 is never sent.
                if (i == activity.presetNames.length - 1) {
                    activity.handler.sendEmptyMessage(1);
                }
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
