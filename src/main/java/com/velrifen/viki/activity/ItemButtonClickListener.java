/*
 * Handles the play, record and replay buttons inside an expanded dialogue row. Each branch stores
 * the row view and the pressed button in fields of LearnActivity2, several of them static,
 * restarts a volume animation on that button, starts its work and disables the buttons; the
 * completion and recognition listeners later restore icons and call enableButtons. Record presses
 * toggle the activity's listening flag, so one press starts the speech recognizer and the next
 * stops it. Branches are chosen by the clicked view's id, so a click on any other view only sets
 * dialogueView and calls findControlButtons.
 */
package com.velrifen.viki.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.Button;

import com.velrifen.viki.R;
import com.velrifen.viki.faye.Turn;
import com.way.itemexpandable.OnActionClickListener;

import java.io.File;

class ItemButtonClickListener implements OnActionClickListener {

    final LearnActivity2 activity;



    ItemButtonClickListener(LearnActivity2 activity) {
        this.activity = activity;
    }


    @Override
    public void onActionClick(View parentView, View clickedview,
                                  int position) {



            // Set before any branch, because SpeechRecognitionListener.onResults finds the text,
            // score and hint views through dialogueView and must work on the row that was clicked.
            activity.dialogueView = parentView;

            activity.findControlButtons();



            // If btn_play is pressed
            if (clickedview.getId() == R.id.btn_play) {
                activity.dialogueView = parentView;
                LearnActivity2.playButton = (Button) clickedview;
                // Question text of this row's turn, stored in the static field before the
                // synthesis thread starts.
                LearnActivity2.sampleText = ((Turn) activity.turns.get(position))
                        .getQuestion().getText();

                LearnActivity2.playButton
                        .setBackgroundResource(R.drawable.anim_volume);
                // The cast holds because anim_volume was just set as the background. Stopping
                // first makes start replay from the first frame, since start has no effect on an
                // animation that is already running.
                activity.playAnimation = (AnimationDrawable) LearnActivity2.playButton
                        .getBackground();
                activity.playAnimation.stop();
                activity.playAnimation.start();

                // Runs synthesisTask on a new thread. The buttons stay disabled until
                // something calls enableButtons.
                try {
                    (new Thread(activity.synthesisTask)).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                activity.disableButtons();
            }

            // If btn_record is pressed
            if (clickedview.getId() == R.id.btn_record) {
                activity.dialogueView = parentView;
                LearnActivity2.recordButton = (Button) clickedview;
                // recordPosition holds the row position. onResults uses it as the turn key when saving the
                // score.
                activity.recordPosition = position;
                // Drops recognized text left from an earlier attempt.
                LearnActivity2.recognizedText = null;
                // First check if corresponding question and answer already
                // recorded
                File tempfile = activity.findRecordFile(position);

                // An existing file for this row is reused, so a new take overwrites it when
                // onBeginningOfSpeech and onEndOfSpeech write to outputFile.
                if (tempfile != null) {
                    activity.outputFile = tempfile;
                } else {
                    // Otherwise create a new recording file
                    activity.outputFile = activity.createRecordFile(position);

                }

                // The intent and recognizer are fetched on every press, including a press that
                // only stops listening.
                Intent intent = activity.createRecognizerIntent();
                activity.speechRecognizer = activity.getRecognizer();
                // Record on / off function
                if (activity.listening) {
                    activity.listening = false;
                    System.out.println("turn off listening");
                    // Stop recording
                    activity.speechRecognizer.stopListening();

                    // The stop branch restores the microphone icon and re-enables the buttons
                    // itself.
                    clickedview.setBackgroundResource(R.drawable.appbar_microphone);
                    activity.enableButtons();

                } else {
                    activity.listening = true;
                    System.out.println("turn on listening");

                    // Start recording
                    LearnActivity2.recordButton
                            .setBackgroundResource(R.drawable.anim_volume);
                    activity.recordAnimation = (AnimationDrawable) LearnActivity2.recordButton
                            .getBackground();
                    activity.recordAnimation.stop();
                    activity.recordAnimation.start();
                    // Cancels any session still open on the recognizer before starting a new one,
                    // so the callbacks that follow report on this take.
                    activity.speechRecognizer.cancel();
                    activity.speechRecognizer.startListening(intent);

                    activity.disableButtons();

                }
            }

            // If btn_replay is pressed
            if (clickedview.getId() == R.id.btn_replay) {

                activity.dialogueView = parentView;

                LearnActivity2.replayButton = (Button) clickedview;
                // Check recording file exist
                activity.outputFile = activity.findRecordFile(position);

                // With no recording file for this row nothing starts, and the buttons are not
                // disabled.
                if (activity.outputFile != null) {

                    LearnActivity2.replayButton
                            .setBackgroundResource(R.drawable.anim_volume);
                    activity.replayAnimation = (AnimationDrawable) LearnActivity2.replayButton
                            .getBackground();
                    // A new task is built for each press because an AsyncTask instance can be
                    // executed only once; replayAnimation is assigned first because PlaybackTask
                    // starts it.
                    LearnActivity2.playbackTask = new PlaybackTask(
                            activity);
                    LearnActivity2.playbackTask.execute(new Void[0]);

                    activity.disableButtons();
                }
            }

    }
}
