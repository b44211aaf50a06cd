/*
 * Checks the server version off the main thread, then decides on the main thread whether to prompt
 * for an update or go on past the splash screen. doInBackground calls the activity's
 * fetchServerVersion and records success in a flag. onPostExecute compares the activity's
 * newVerCode with the installed code. A newer server version opens a dialog whose listeners hold
 * this task. Otherwise a SplashDelayThread signals the activity's updateHandler after a pause.
 */
package com.velrifen.viki.activity;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.velrifen.viki.R;

class CheckUpdateTask extends AsyncTask<Void, Integer, Long> {

    final StartActivity activity;

    CheckUpdateTask(StartActivity activity) {
        this.activity = activity;
    }

    /**
     * Set on the background thread and read in onPostExecute. AsyncTask makes field writes in
     * doInBackground visible to onPostExecute.
     */
    private boolean succeeded = false;

    protected Long fetchServerVersion(Void... arg0) {
        try {
            activity.fetchServerVersion();
            succeeded = true;
        } catch (Exception e) {

            Log.e("Update", e.toString());
        }
        // The result is always null, so the outcome travels through succeeded instead.
        return null;
    }

    protected void handleProgress(Integer... progress) {
    }

    protected void handleResult(Long result) {
        Log.d("Update", "getServerVerCodeTask onPostExecute");
        // When the fetch failed, neither the dialog nor the splash thread is started from this
        // task.
        if (succeeded) {
            Log.d("Update", "getServerVerCodeTask getServerVer:" + succeeded);
            int vercode = StartActivity.getVersionCode(activity);

            // Example: installed code 3 and server code 4 show the dialog, while equal codes take
            // the else branch.
            if ((activity.newVerCode > vercode)) {
                Log.d("StartActivity", "doNewVersionUpdate");
                int curVerCode = StartActivity.getVersionCode(activity);
                String curVerName = StartActivity.getVersionName(activity);
                StringBuffer sb = new StringBuffer();
                sb.append(activity.getString(R.string.no_support_current_version))
                        .append(activity.getString(R.string.new_version_available)).append(activity.newVerName)
                        .append(" Code:").append(activity.newVerCode).append(activity.getString(R.string.update_or_not));
                new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.update))
                        .setMessage(sb.toString())
                        .setPositiveButton(R.string.update_now, new UpdateConfirmListener(this))
                        .setNegativeButton(R.string.update_later, new UpdateCancelListener(this))
                        .create().show();

            } else {
                Log.d("StartActivity", "notNewVersionShow");
                // No update is needed, so the wait happens on a separate thread and this callback
                // returns at once.
                new SplashDelayThread(this).start();

            }
        }
    }

    @Override
    protected Long doInBackground(Void... arg0) {
        return this.fetchServerVersion(arg0);
    }

    @Override
    protected void onPostExecute(Long result) {

        this.handleResult(result);
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        this.handleProgress(progress);
    }
}
