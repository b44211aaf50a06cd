/*
 * Binds each Turn of LearnActivity2's dialogue to a reusable row with the question and answer
 * text, the speaker name and portrait, a score badge read from the dialogue database, and a replay
 * button. The row position is the turn key shared with the recording and scoring code, so a score
 * that onResults saves for position 3 is read back here for position 3. The toggle button found by
 * id is the control the ExpandableAdapter base class uses to expand a row.
 */
package com.velrifen.viki.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.velrifen.viki.R;
import com.velrifen.viki.faye.Turn;
import com.velrifen.viki.faye.Utterance;
import com.way.itemexpandable.ExpandableAdapter;

import java.io.File;
import java.util.List;

/**
 * Adapter for the dialogue list. It shows one row per Turn in activity.turns, with
 * question and answer text, speaker, stored score and a replay button.
 */
public class ExpandableItemAdapter extends ExpandableAdapter {

    /**
     * Owning activity; getView reads its chapter titles, dialogue database, dialogue type and
     * number, and record files through it.
     */
    final LearnActivity2 activity;

    /**
     * Raw List holding Turn objects; getView casts each item to Turn.
     */
    private List items;
    private LayoutInflater inflater;


    public ExpandableItemAdapter(LearnActivity2 activity, ListAdapter adapter) {
        super(adapter);
        this.activity = activity;

        // Holds the activity's own list, not a copy, so count and items follow turns.
        items = activity.turns;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public View getExpandToggleButton(View parent) {
        // Looks up the expand control inside a row; returns null if the row layout has no view
        // with this id.
        return parent.findViewById(R.id.expandable_toggle_button);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The row position is used as the id, so ids are not stable if turns are inserted or
        // removed.
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {

        View v;

        v = convertView;
        // A recycled row is reused when the list passes one, so the texts, images and visibilities
        // below overwrite what it showed for its previous turn.
        if (v == null) {
            v = inflater
                    .inflate(R.layout.expandable_list_item_dialogue, null);
        }


        Turn turn = (Turn) items.get(pos);


        Utterance theQ = turn.getQuestion();
        Utterance theA = turn.getAnswer();

        TextView text_en = (TextView) v.findViewById(R.id.text_en);
        TextView text_cn = (TextView) v.findViewById(R.id.text_zh);
        TextView text_who = (TextView) v.findViewById(R.id.text_who);
        ImageView text_score_circle = (ImageView) v
                .findViewById(R.id.iv_score_circle);
        Button replayButton = (Button) v.findViewById(R.id.btn_replay);
        ImageView text_score = (ImageView) v.findViewById(R.id.iv_score);
        TextView hintView = (TextView) v.findViewById(R.id.text_hint);
        // Replaces any hint text that onResults left on a recycled row; only the text is reset
        // here, not its visibility.
        hintView.setText("OK");

        // text_en shows the question, which is the line onResults compares with recognized speech;
        // text_zh shows the answer.
        text_en.setText(theQ.getText());
        text_cn.setText(theA.getText());

        // Set who is speaking
        if (turn.getType().equals("QC")) {
            // QC turns get the chapter title and the user portrait; AC turns get the chapter
            // subtitle, which also picks the teacher portrait, for example Olivia gives
            // round_teacher_profile_olivia, and any other name falls back to the user portrait.
            text_who.setText(activity.chapterTitle);
            text_score.setImageResource(R.drawable.round_user_profile);

        } else if (turn.getType().equals("AC")) {
            text_who.setText(activity.chapterSubtitle);
            if (activity.chapterSubtitle.equals("Viki")) {
                text_score
                        .setImageResource(R.drawable.round_teacher_profile_viki);
            } else if (activity.chapterSubtitle.equals("Stephanie")) {
                text_score
                        .setImageResource(R.drawable.round_teacher_profile_stephanie);
            } else if (activity.chapterSubtitle.equals("Olivia")) {
                text_score
                        .setImageResource(R.drawable.round_teacher_profile_olivia);
            } else if (activity.chapterSubtitle.equals("Daniel")) {
                text_score
                        .setImageResource(R.drawable.round_teacher_profile_daniel);
            } else if (activity.chapterSubtitle.equals("Albert")) {
                text_score
                        .setImageResource(R.drawable.round_teacher_profile_albert);
            } else if (activity.chapterSubtitle.equals("Peter")) {
                text_score
                        .setImageResource(R.drawable.round_teacher_profile_peter);
            } else {
                text_score.setImageResource(R.drawable.round_user_profile);
            }

        }

        // Score
        activity.dialogueDatabase.open();
        // The database is opened and closed around each row's lookup. The key is the dialogue
        // type, dialogue number and row position as strings, the same triple onResults saves under
        // with recordPosition.
        int tempscore = activity.dialogueDatabase.getScore(
                activity.dialogueType.toString(), String
                        .valueOf(activity.dialogueNo), String.valueOf(pos));
        // set score image resource

        if (tempscore > 0) {
            // Scores 1 to 10 select score_1 to score_10 and show the circle. Above 10 hides it.
            // Zero or less, as for a turn with no stored score, hides it too.
            switch (tempscore) {

                case 0:
                    text_score_circle.setVisibility(View.INVISIBLE);
                    break;

                case 1:
                    text_score_circle
                            .setBackgroundResource(R.drawable.score_1);
                    text_score_circle.setVisibility(View.VISIBLE);
                    break;

                case 2:
                    text_score_circle
                            .setBackgroundResource(R.drawable.score_2);
                    text_score_circle.setVisibility(View.VISIBLE);
                    break;

                case 3:
                    text_score_circle
                            .setBackgroundResource(R.drawable.score_3);
                    text_score_circle.setVisibility(View.VISIBLE);
                    break;

                case 4:
                    text_score_circle
                            .setBackgroundResource(R.drawable.score_4);
                    text_score_circle.setVisibility(View.VISIBLE);
                    break;

                case 5:
                    text_score_circle
                            .setBackgroundResource(R.drawable.score_5);
                    text_score_circle.setVisibility(View.VISIBLE);
                    break;

                case 6:
                    text_score_circle
                            .setBackgroundResource(R.drawable.score_6);
                    text_score_circle.setVisibility(View.VISIBLE);
                    break;

                case 7:
                    text_score_circle
                            .setBackgroundResource(R.drawable.score_7);
                    text_score_circle.setVisibility(View.VISIBLE);
                    break;

                case 8:
                    text_score_circle
                            .setBackgroundResource(R.drawable.score_8);
                    text_score_circle.setVisibility(View.VISIBLE);
                    break;

                case 9:
                    text_score_circle
                            .setBackgroundResource(R.drawable.score_9);
                    text_score_circle.setVisibility(View.VISIBLE);
                    break;

                case 10:
                    text_score_circle.setBackgroundResource(R.drawable.score_10);
                    text_score_circle.setVisibility(View.VISIBLE);
                    break;

                default:
                    text_score_circle.setVisibility(View.INVISIBLE);
                    break;

            }
        } else {
            text_score_circle.setVisibility(View.INVISIBLE);
        }

        activity.dialogueDatabase.close();


        // Check recording file exist
        File tempfile = activity.findRecordFile(pos);

        // The replay button is hidden when the row has no recording file or an empty one, and
        // shown when it has a recording.
        if (tempfile != null) {
            if (tempfile.length() <= 0) {
                replayButton.setVisibility(View.GONE);
            } else {
                replayButton.setVisibility(View.VISIBLE);
            }
        } else {
            replayButton.setVisibility(View.GONE);
        }

        return v;
    }

}
