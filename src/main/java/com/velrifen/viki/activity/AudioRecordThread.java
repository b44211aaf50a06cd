/*
 * Reads PCM audio from the activity's AudioRecord while it stays in the recording state. Each
 * chunk is appended to the activity's audioData, and a loudness figure is sent to the handler as
 * message 3. The loop stops on a read error, when the next chunk would not fit, or when recording
 * ends. Message 5 is always sent afterwards so the handler can package the captured data.
 */
package com.velrifen.viki.activity;

import android.media.AudioRecord;
import android.os.Message;

class AudioRecordThread extends Thread {
    final SpeechRecognitionActivity activity;

    AudioRecordThread(SpeechRecognitionActivity activity) {
	this.activity = activity;
    }

    public void run() {
	byte[] buffer = new byte[activity.recordBufferSize / 2];
	while ((activity.audioRecord != null)
		&& (activity.audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)) {
	    int size = activity.audioRecord.read(buffer, 0, buffer.length);
	    if (size < 0) {
		Message errorMessage = activity.handler.obtainMessage(SpeechRecognitionActivity.MESSAGE_ERROR_OCCUR, -4, 0);
		activity.handler.sendMessage(errorMessage);
		break;
	    }
	    float sum = 0.0F;
	    for (int i = 0; i < buffer.length; i += 2) {
		// Builds a little-endian 16-bit sample: bytes 0x10 and 0xFF give (short)0xFF10 = -240, so
		// 240 is added to sum.
		int sample = (short) ((buffer[i] & 0xFF) | buffer[(i + 1)] << 8);
		sum += Math.abs(sample);
	    }
	    float volume = sum / (buffer.length * 2);
	    Message volumeMessage = activity.handler.obtainMessage(3,
		    (int) volume, 0);
	    activity.handler.sendMessage(volumeMessage);
	    // keep recording only while the captured data still fits
	    if (activity.audioData.length > size + activity.audioDataLength) {
		System.arraycopy(buffer, 0, activity.audioData,
			activity.audioDataLength, size);
		activity.audioDataLength = (size + activity.audioDataLength);
		continue;
	    }
	    break;
	}
	activity.handler.sendEmptyMessage(5);
    }
}
