/*
 * Holds the splash screen for two seconds off the main thread, then sends message 0 to the start
 * activity's updateHandler.
 */
package com.velrifen.viki.activity;

class SplashDelayThread extends Thread {

    final CheckUpdateTask task;

    SplashDelayThread(CheckUpdateTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(2000);
            task.activity.updateHandler.sendEmptyMessage(0);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }
}
