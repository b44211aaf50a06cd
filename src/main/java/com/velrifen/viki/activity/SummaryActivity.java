/*
 * Shows a score summary built from the intent extras summary_lowest, summary_average and
 * summary_highest. getEvaluationText maps the average to an evaluation string and sets rankIndex,
 * which then picks the emoticon shown. When the average or highest score is not positive, the
 * score rows and title are hidden and a default message is shown. The back button and find-teacher
 * button get listeners that receive this activity.
 */
package com.velrifen.viki.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrifen.viki.R;
import com.umeng.analytics.MobclickAgent;

public class SummaryActivity extends Activity {
    private Button findTeacherButton;
    private TextView averageView, highestView, conclusionView, titleView, averageTitleView, highestTitleView;
    private ImageView summaryImage;
    private ImageButton backButton;
    /**
     * Only getEvaluationText changes this value, so it has to run before the emoticon is chosen.
     * Otherwise the question icon at index 0 is shown.
     */
    private int rankIndex = 0;
    /**
     * Indexed by rankIndex 0 to 5, so the array must keep exactly six entries in rank order.
     */
    private int[] emoticonIcons = {
            R.drawable.emoticons_question_icon,
            R.drawable.emoticons_cry_icon,
            R.drawable.emoticons_sad_icon,
            R.drawable.emoticons_happy_icon,
            R.drawable.emoticons_wink_icon,
            R.drawable.emoticons_cool_icon};

    /**
     * Bands for the average: 1–4 gives rank 1, 5 gives rank 2, 6–7 gives rank 3, 8 gives rank 4,
     * 9–10 gives rank 5, above 10 gives rank 0, and 0 or less gives the fault text with rank 0.
     * Example: an average of 7 fails the <5 and <6 tests, passes <8, and yields eva_rank3 with the
     * happy icon.
     */
    private String getEvaluationText(int lowest, int average, int highest) {
        String result = getString(R.string.eva_default);
        if (average > 0) {
            if (average < 5) {
                result = getString(R.string.eva_rank1);
                rankIndex = 1;
            } else if (average < 6) {
                result = getString(R.string.eva_rank2);
                rankIndex = 2;
            } else if (average < 8) {
                result = getString(R.string.eva_rank3);
                rankIndex = 3;
            } else if (average < 9) {
                result = getString(R.string.eva_rank4);
                rankIndex = 4;
            } else if (average <= 10) {
                result = getString(R.string.eva_rank5);
                rankIndex = 5;
            } else {
                result = getString(R.string.eva_rank0);
                rankIndex = 0;
            }
        } else {
            result = getString(R.string.eva_rank_fault);
            rankIndex = 0;
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);

        summaryImage = (ImageView) findViewById(R.id.iv_smmary_show);
        averageView = (TextView) findViewById(R.id.tv_average);
        highestView = (TextView) findViewById(R.id.tv_highest);
        conclusionView = (TextView) findViewById(R.id.tv_conclusion);
        averageTitleView = (TextView) findViewById(R.id.tv_average_title);
        highestTitleView = (TextView) findViewById(R.id.tv_highest_title);
        findTeacherButton = (Button) findViewById(R.id.iBtn_find_teacher);
        titleView = (TextView) findViewById(R.id.summary_title);
        Intent intent = getIntent();
        int lowest = intent.getIntExtra("summary_lowest", 0);
        int average = intent.getIntExtra("summary_average", 0);
        int highest = intent.getIntExtra("summary_highest", 0);
        // A missing extra reads as 0, so both scores must be positive before they are shown and
        // evaluated.
        if (average > 0 && highest > 0) {
            averageView.setText(String.valueOf(average));
            highestView.setText(String.valueOf(highest));
            conclusionView.setText(getEvaluationText(lowest, average, highest));
        } else {
            titleView.setVisibility(View.GONE);
            averageTitleView.setVisibility(View.GONE);
            highestTitleView.setVisibility(View.GONE);
            averageView.setVisibility(View.GONE);
            highestView.setVisibility(View.GONE);
            // On this path rankIndex stays 0, so the question emoticon is shown.
            conclusionView.setText(R.string.evaluation_default);
        }

        backButton = ((ImageButton) findViewById(R.id.back_btn));
        backButton.setOnClickListener(new SummaryCloseListener(this));
        findTeacherButton.setOnClickListener(new SummaryMainListener(this));
        summaryImage.setImageResource(emoticonIcons[rankIndex]);
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
