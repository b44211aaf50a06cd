/*
 * Downloads one file over HTTP on a background thread, writes it to external storage, and then
 * asks the owning StartActivity to schedule installation. onPreExecute shows the activity's
 * progressDialog on the UI thread, doInBackground hands its arguments to downloadApk, and
 * onPostExecute cancels the dialog once the background work returns. The task uses the activity's
 * progressDialog, so that dialog must exist before execute is called.
 */
package com.velrifen.viki.activity;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class ApkDownloadTask extends AsyncTask {
	final StartActivity activity;

	ApkDownloadTask(StartActivity startActivity) {
		activity = startActivity;
	}

	/**
	 * Only urls[0] is used. The response body is copied into viki-teacher.apk in 1024-byte chunks.
	 * Protocol and I/O failures are printed and swallowed, and the method returns 0L on every
	 * path.
	 */
	protected Long downloadApk(String... urls) {
		int totalSize = 0;
		Log.d("Update", "DownloadFilesTask doInBackground");
		HttpClient httpclient = new DefaultHttpClient();

		HttpGet httpget = new HttpGet(urls[0]);
		try {
			HttpResponse response = httpclient.execute(httpget);

			HttpEntity entity = response.getEntity();
			entity.getContentLength();
			InputStream is = entity.getContent();
			FileOutputStream fileOutputStream = null;
			if (is != null) {
				File file = new File(Environment.getExternalStorageDirectory(),
						"viki-teacher.apk");
				fileOutputStream = new FileOutputStream(file);

				byte[] buf = new byte[1024];
				int ch = -1;
				while ((ch = is.read(buf)) != -1) {
					fileOutputStream.write(buf, 0, ch);
					totalSize += ch;
				}

			}

			if (fileOutputStream != null) {
				fileOutputStream.flush();
				fileOutputStream.close();
			}

			// Reached whenever the request and copy did not throw, including when the entity had
			// no content stream and nothing was written.
			activity.scheduleInstall();

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0L;

	}

	@Override
	protected Object doInBackground(Object... params) {
		// The varargs array must really be a String[], or the cast throws ClassCastException.
		return downloadApk((String[]) params);
	}

	protected void onDownloadProgress(Integer... progress) {
	}

	@Override
	protected void onPostExecute(Object result) {
		onDownloaded((Long) result);
	}

	protected void onDownloaded(Long result) {
		activity.progressDialog.cancel();
	}

	@Override
	protected void onPreExecute() {
		Log.d("Update", "DownloadFilesTask onPreExecute");
		activity.progressDialog.show();
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		onDownloadProgress((Integer[]) values);
	}

}
