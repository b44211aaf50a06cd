/*
 * Sends a prepared request body over an HttpURLConnection on its own thread and delivers the UTF-8
 * response text to the speech activity's handler as message 6. Any IOException from writing or
 * reading is sent instead as MESSAGE_ERROR_OCCUR with ERROR_NETWORK. The connection is
 * disconnected in every case. It must be set up for output before the thread starts, since
 * getOutputStream throws otherwise.
 */
package com.velrifen.viki.activity;

import android.os.Message;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;

class RecognitionRequestThread extends Thread {
    final SpeechRecognitionActivity activity;
    private final HttpURLConnection connection;
    private final byte[] requestBody;

    RecognitionRequestThread(SpeechRecognitionActivity speechActivity,
	    HttpURLConnection urlConnection, byte[] body) {
	activity = speechActivity;
	connection = urlConnection;
	requestBody = body;
    }

    public void run() {
	try {
	    DataOutputStream outputStream = new DataOutputStream(
		    connection.getOutputStream());
	    outputStream.write(requestBody);
	    outputStream.flush();
	    outputStream.close();
	    BufferedReader reader = new BufferedReader(
		    new InputStreamReader(connection.getInputStream(),
			    Charset.forName("utf-8")));
	    StringBuilder builder = new StringBuilder();
	    // readLine drops the line breaks, so a multi-line response reaches the handler as one
	    // joined string.
	    for (;;) {
		String line = reader.readLine();
		if (line == null)
		    break;
		builder.append(line);
	    }
	    reader.close();
	    Message message = activity.handler.obtainMessage(6,
		    builder.toString());
	    activity.handler.sendMessage(message);
	} catch (IOException e) {
	    Message message = activity.handler.obtainMessage(SpeechRecognitionActivity.MESSAGE_ERROR_OCCUR, SpeechRecognitionActivity.ERROR_NETWORK, 0);
	    activity.handler.sendMessage(message);
	} finally {
	    connection.disconnect();
	}
    }
}
