/*
 * Turns speech recognizer callbacks for the row whose record button was pressed into a recording,
 * a colour-marked line and a score. onBufferReceived appends raw audio to activity.audioBuffer,
 * onEndOfSpeech writes it to activity.outputFile and empties the buffer, and onResults compares
 * the first match with the row's text_en line, colours missing words red, shows a hint and saves a
 * score from 1 to 10 under the dialogue type, dialogue number and recordPosition. The row is
 * reached through activity.dialogueView and the static record and replay buttons, so
 * ItemButtonClickListener must set them before startListening. onError resets the record button
 * and shows a message for most error codes.
 */
package com.velrifen.viki.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrifen.viki.R;
import com.velrifen.viki.audio.WordListDiff;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

class SpeechRecognitionListener implements RecognitionListener{

    private String status;
    /**
     * Set true once the engine reports it is ready; nothing in this class sets it back to false.
     */
    boolean speechReady;
    /**
     * Opened in onBeginningOfSpeech over outputFile and closed in onEndOfSpeech; the audio itself
     * is written by activity.writeBytes, not through this stream.
     */
    DataOutputStream audioOutput;
    final LearnActivity2 activity;

    SpeechRecognitionListener(LearnActivity2 activity) {
        this.activity = activity;
        this.speechReady = false;
    }

    @Override
    public void onRmsChanged(float rmsdB) {

    }

    @Override
    public void onResults(Bundle results) {
        System.out.println("onResults");
        // Clearing listening makes the next record press start a new session instead of taking the
        // stop branch.
        activity.listening = false;
        ArrayList<String> matches = results

                .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

        // Only the first match, which the recognizer ranks as most likely, is scored.
        LearnActivity2.recognizedText = matches.get(0);
        System.out.println("onResults:" + LearnActivity2.recognizedText);

        // These views come from the row saved in dialogueView when its record button was pressed.
        activity.textView = (TextView) activity.dialogueView
                .findViewById(R.id.text_en);

        ImageView tempscoreCircle = (ImageView) activity.dialogueView
                .findViewById(R.id.iv_score_circle);
        ImageView tempscore = (ImageView) activity.dialogueView
                .findViewById(R.id.iv_score);

        TextView hintView = (TextView) activity.dialogueView
                .findViewById(R.id.text_hint);

        // //////////Speech recognition//////////

        if (LearnActivity2.recognizedText != null) {
            // The shown line is lowercased, then every character other than a letter, apostrophe
            // or space becomes a space, so "Hi, Tom!" becomes "hi  tom " with the same length as
            // the text shown, which lets positions found in source serve as span offsets.
            String source = activity.textView.getText().toString().toLowerCase();
            // Split original expression into words list
            source = source.replaceAll("[^a-zA-Z' ]", " ");
            // The recognized text is only lowercased; any punctuation in it goes to WordListDiff
            // as is.
            String spoken = LearnActivity2.recognizedText.toLowerCase();
            // replaceAll collapses pairs of spaces once, so "hello  world " becomes "hello world
            // ". A run of three leaves two, so the split below trims and splits on runs of spaces
            // to keep empty tokens from counting as words.
            ArrayList<String> missingWords = WordListDiff.missingWords(spoken,
                    source.replaceAll("  ", " "));

            // Built from the displayed text, so the offsets computed on source line up with its
            // characters.
            SpannableStringBuilder style = new SpannableStringBuilder(
                    activity.textView.getText());

            // SpannableString builder on textview
            String hintStr = activity.getString(R.string.need_more_work);

            for (int x = 0; x < missingWords.size(); x++) {
                // The hint is the need_more_work string followed by each missing word, with a
                // space before each one.
                hintStr = hintStr + " " + missingWords.get(x);
                System.out.println(x + ":" + missingWords.get(x));
            }
            System.out.println("st_now" + source.replaceAll("  ", " "));

            // The number of words in the cleaned line is the denominator of the score below.
            String lineWords[] = source.replaceAll("  ", " ").trim().split(" +");
            // color the text black before set span
            style.setSpan(new ForegroundColorSpan(Color.BLACK), 0, activity.textView
                            .getText().toString().length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            activity.textView.setText(style);
            // The hint is hidden first; it is shown again only by the too_bad_result branch or
            // from inside the word loop, so a line with no missing words shows no hint.
            hintView.setVisibility(View.GONE);

            // More than 5 errors
            if (missingWords.size() > 5) {

                try {
                    // With six or more missing words no word is coloured red and only the
                    // too_bad_result message shows.
                    hintView.setText(R.string.too_bad_result);
                    hintView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // 5 errors or less
            else {
                // Check each word and set red color by check errorlist

                for (int num = 0; num < missingWords.size(); num++) {
                    // A missing word is coloured only if it is also a token of the cleaned line.
                    // The span goes on its last occurrence as a whole word in the cleaned line,
                    // which keeps the text's positions, so earlier repeats stay black.
                    for (int x = 0; x < lineWords.length; x++) {
                        if (missingWords.get(num).equals(lineWords[x])) {
                            // find last index of missing word in utterance

                            int tempstart = (" " + source + " ")
                                    .lastIndexOf(" " + missingWords.get(num) + " ");

                            // Padding source with a space on each side shifts it by one, and the
                            // match starts at the space before the word, so tempstart equals the
                            // word's index in source: in "i see you see", " see " is last found at
                            // 10 in the padded text and "see" starts at 10 in source, giving a
                            // span from 10 to 13.
                            int tempend = missingWords.get(num)
                                    .length() + tempstart;

                            style.setSpan(new ForegroundColorSpan(Color.RED),
                                    tempstart, tempend,
                                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                            activity.textView.setText(style);

                        }

                    }

                    hintView.setText(hintStr);
                    hintView.setVisibility(View.VISIBLE);

                }
            }

            System.out.println("words.length:" + lineWords.length);
            System.out.println("list.size():" + missingWords.size());
            System.out.println("enenen:"
                    + ((lineWords.length * 1.0 - missingWords.size() * 1.0) * 1.0 / lineWords.length * 1.0) * 10);

            // The score is the share of line words not missing, scaled to 10 and truncated: 8
            // words with 2 missing give 6 / 8 * 10 = 7.5, stored as 7. No missing words give 10,
            // and more missing words than line words give a negative value.
            int score = (int) ((lineWords.length * 1.0 - missingWords.size() * 1.0)
                    * 1.0 / lineWords.length * 1.0 * 10);
            System.out.println("score:" + score);

            // A negative score leaves the badge as it was; 0 shows score_0 but is not saved below.
            if (score >= 0) {
                switch (score) {
                    case 0:
                        tempscoreCircle.setImageResource(R.drawable.score_0);
                        tempscoreCircle.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        tempscoreCircle.setImageResource(R.drawable.score_1);
                        tempscoreCircle.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        tempscoreCircle.setImageResource(R.drawable.score_2);
                        tempscoreCircle.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        tempscoreCircle.setImageResource(R.drawable.score_3);
                        tempscoreCircle.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        tempscoreCircle.setImageResource(R.drawable.score_4);
                        tempscoreCircle.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        tempscoreCircle.setImageResource(R.drawable.score_5);
                        tempscoreCircle.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        tempscoreCircle.setImageResource(R.drawable.score_6);
                        tempscoreCircle.setVisibility(View.VISIBLE);
                        break;
                    case 7:
                        tempscoreCircle.setImageResource(R.drawable.score_7);
                        tempscoreCircle.setVisibility(View.VISIBLE);
                        break;
                    case 8:
                        tempscoreCircle.setImageResource(R.drawable.score_8);
                        tempscoreCircle.setVisibility(View.VISIBLE);
                        break;
                    case 9:
                        tempscoreCircle.setImageResource(R.drawable.score_9);
                        tempscoreCircle.setVisibility(View.VISIBLE);
                        break;
                    case 10:
                        tempscoreCircle.setImageResource(R.drawable.score_10);
                        tempscoreCircle.setVisibility(View.VISIBLE);
                        break;

                    default:
                        break;

                }
            }
            // Score
            activity.dialogueDatabase.open();
            // Only scores above zero are stored, under the same key that
            // ExpandableItemAdapter.getView reads, with recordPosition standing for the row
            // position.
            if (score > 0) {

                System.out.println();
                Cursor tempCursor = activity.dialogueDatabase.queryScore(
                        activity.dialogueType.toString(), String
                                .valueOf(activity.dialogueNo), String
                                .valueOf(activity.recordPosition));
                // When the cursor is not past its end, the int in its first column is passed to
                // updateScore and the score replaces the stored one; otherwise a new row is
                // inserted.
                if (!tempCursor.isAfterLast()) {
                    activity.dialogueDatabase.updateScore(tempCursor.getInt(0),
                            activity.dialogueType.toString(), String
                                    .valueOf(activity.dialogueNo), String
                                    .valueOf(activity.recordPosition), String.valueOf(score));
                } else {

                    long tempResult = activity.dialogueDatabase.insertScore(
                            activity.dialogueType.toString(), String
                                    .valueOf(activity.dialogueNo), String
                                    .valueOf(activity.recordPosition), String.valueOf(score));
                    if (tempResult > 0) {
                        System.out.println("save success");
                    }

                }
                tempCursor.close();

            }

            activity.dialogueDatabase.close();

            // Cleared so the next result starts from no recognized text.
            LearnActivity2.recognizedText = null;

        } else {
            Toast.makeText(activity, "no recognized result", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        // Enables the static record button once the engine is ready for speech, so a press can
        // stop the session.
        speechReady = true;
        status = "Speech engine ready";
        LearnActivity2.recordButton.setEnabled(true);
    }

    @Override
    public void onPartialResults(Bundle partialResults) {

    }

    @Override
    public void onError(int error) {

        String message = "";

        // There's audio recording error
        LearnActivity2.recordButton.setBackgroundResource(R.drawable.appbar_microphone);
        // Cancelling the recognizer and clearing listening make the next record press start a new
        // session.
        activity.speechRecognizer.cancel();
        activity.listening = false;

        switch (error) {

            case SpeechRecognizer.ERROR_AUDIO:
                message = activity.getString(R.string.recognition_error_device);
                break;

            case SpeechRecognizer.ERROR_CLIENT:
                message = activity.getString(R.string.recognition_error_client);
                break;

            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                message = activity.getString(R.string.recognition_error_permission);
                break;

            case SpeechRecognizer.ERROR_NETWORK:
                message = activity.getString(R.string.recognition_error_network);
                break;

            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                message = activity.getString(R.string.recognition_error_timeout);
                break;

            case SpeechRecognizer.ERROR_NO_MATCH:
                message = activity.getString(R.string.recognition_error_micphone);
                break;

            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                System.out
                        .println(activity.getString(R.string.recognition_error_busy));

                // A busy recognizer is cancelled and restarted with a fresh intent; message stays
                // empty, so no toast shows.
                activity.speechRecognizer.cancel();
                Intent intent = activity.createRecognizerIntent();
                activity.speechRecognizer.startListening(intent);
                break;

            case SpeechRecognizer.ERROR_SERVER:
                message = activity.getString(R.string.recognition_error_server);
                break;

            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                message = activity.getString(R.string.recognition_error_micphone);
                break;

            // Unlisted error codes leave message empty, so no toast shows.
            default:
                break;

        }

        if (!message.equals("")) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onEvent(int eventType, Bundle params) {

    }

    @Override
    public void onBeginningOfSpeech() {
        System.out.println("onBeginningOfSpeech");

        try {
            // Opening a FileOutputStream on outputFile empties any earlier take in that file.
            audioOutput = new DataOutputStream(new BufferedOutputStream(
                    new FileOutputStream(activity.outputFile)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBufferReceived(byte[] buffer) {
        // Each chunk is appended by allocating a new array holding both lengths, for example 1000
        // bytes held plus a 320-byte chunk give 1320. audioBuffer must not be null, which is why
        // onEndOfSpeech resets it to an empty array rather than null.
        byte[] tempbuffer = new byte[buffer.length + activity.audioBuffer.length];

        // Copy current buffer to new buffer

        System.arraycopy(activity.audioBuffer, 0, tempbuffer, 0, activity.audioBuffer.length);

        // Add new buffer to tempbuffer

        System.arraycopy(buffer, 0, tempbuffer, activity.audioBuffer.length,
                buffer.length);

        // Copy tempbuffer to current buffer
        activity.audioBuffer = tempbuffer;

    }

    @Override
    public void onEndOfSpeech() {
        // The buttons are re-enabled before the file work, so they come back even if writing
        // fails.
        activity.enableButtons();
        activity.recordAnimation.stop();

        System.out.println("onEndOfSpeech");
        try {

            // The buffered audio is written to outputFile's path, then written again through
            // writeBytesAndCheck, whose result alone decides whether the replay button is shown.
            activity.writeBytes(activity.audioBuffer, activity.outputFile.getPath());
            Log.d("new", "audio data written to file");
            boolean writeSuccess = activity.writeBytesAndCheck(activity.audioBuffer,
                    activity.outputFile.getPath());
            if (writeSuccess) {
                LearnActivity2.replayButton.setVisibility(View.VISIBLE);
                LearnActivity2.replayButton.setFocusable(false);
                System.out.println("write audio file success");

            }
            Log.v("R:The DOS available:", "::" + activity.outputFile.length());

            audioOutput.close();

        } catch (Exception e) {

        }

        // Any exception in the block above, such as from a null replayButton or audioOutput, is
        // dropped without a message; the lines from here still run, restoring the microphone icon
        // and emptying the buffer for the next take.
        status = "Speech ended";

        // Set microphone to rest state
        LearnActivity2.recordButton.setBackgroundResource(R.drawable.appbar_microphone);
        activity.audioBuffer = new byte[]{};

    }

}
