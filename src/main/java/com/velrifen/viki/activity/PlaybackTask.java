/*
 * Plays a row's recording on a background thread by streaming activity.outputFile into an
 * AudioTrack as raw 16-bit mono PCM at 8000 Hz. doInBackground hands off to playRecording, and
 * onPostExecute to onPlaybackFinished, which restores the replay icon, clears replaying and
 * re-enables the buttons. ItemButtonClickListener must set outputFile and replayAnimation before
 * calling execute, because playRecording reads both.
 */
package com.velrifen.viki.activity;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.AsyncTask;

import com.velrifen.viki.R;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/*
      * ASync task for audio playback
      * Completion when audio play is finished, reset button image and interface
	*/

class PlaybackTask extends AsyncTask {

    final LearnActivity2 activity;


    PlaybackTask(LearnActivity2 activity) {
        super();
        this.activity = activity;

    }

    /**
     * Returns null in every case; when the file is missing it only logs and skips playback.
     */
    protected Void playRecording(Void... arg0) {
        // Chunk size in bytes: 512 bytes are 256 16-bit samples, about 32 ms of audio at 8000 Hz.
        int count = 512;
        // Reading the file..
        byte[] byteData = null;
        FileInputStream in = null;
        DataInputStream dataIS = null;
        if (activity.outputFile.exists()) {

            System.out.println("audiomanager mode:" + activity.audioManager.getMode());

            System.out.println("play " + activity.outputFile + ","
                    + activity.outputFile.length());
            activity.replayAnimation.stop();
            activity.replayAnimation.start();

            int sampleRate = 8000;
            // Smallest buffer AudioTrack accepts for this format; in stream mode only that much
            // audio is queued while chunks are written.
            int playBufSize = AudioTrack.getMinBufferSize(sampleRate,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            // -----------------------------------------
            activity.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                    sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, playBufSize,
                    AudioTrack.MODE_STREAM);

            byteData = new byte[512];

            try {
                in = new FileInputStream(activity.outputFile);
                dataIS = new DataInputStream(in);
                activity.audioTrack.play();

                // replaying stays true for the whole playback. onPlaybackFinished resets it.
                activity.replaying = true;

                int read = 0;
                // read returns -1 at end of file, so every chunk, including a short final one, is
                // written with its actual length; write blocks while the track's buffer is full,
                // which paces the loop to playback speed.
                while ((read = dataIS.read(byteData, 0, count)) > -1) {
                    activity.audioTrack.write(byteData, 0, read);
                }

                activity.audioTrack.stop();
                activity.audioTrack.release();
                dataIS.close();
                in.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            }

        } else
            System.out.println("play null");

        return null;
    }

    /**
     * Runs on the UI thread after playRecording returns, so it can change the button and call
     * enableButtons.
     */
    protected void onPlaybackFinished(Void result) {
        if (LearnActivity2.replayButton != null) {
            LearnActivity2.replayButton.setBackgroundResource(R.drawable.appbar_control_resume);
        }
        System.out.println("play onPostExecute");
        activity.replaying = false;
        activity.enableButtons();
    }


    @Override
    protected Object doInBackground(Object... params) {
        return playRecording((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onPlaybackFinished((Void) result);
    }

    @Override
    protected void onPreExecute() {
        System.out.println("play onPreExecute 正在播放");
    }


}
