/*
 * Tests SummaryActivity with lowest, average and highest scores passed as extras. The screen shows
 * the average and highest, a ranked evaluation text and face chosen by the average, and two
 * buttons: one opens the main screen and one only closes. An average of 0 counts as no scores: it
 * gets the default text and question face, and the average view is hidden.
 */
package com.velrifen.viki.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrifen.viki.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SummaryActivityTest {

	/**
	 * Every summary is built from the three score extras. Only average and highest are shown in
	 * these checks.
	 */
	private static SummaryActivity open(int lowest, int average, int highest) {
		Intent i = new Intent().putExtra("summary_lowest", lowest).putExtra("summary_average", average)
				.putExtra("summary_highest", highest);
		return Robolectric.buildActivity(SummaryActivity.class, i).setup().get();
	}

	private static String text(SummaryActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsScoresAndEvaluationBackAndFindTeacher() {
		// Average 8 falls in rank 4.
		SummaryActivity a = open(7, 8, 10);
		assertEquals("8", text(a, R.id.tv_average));
		assertEquals("10", text(a, R.id.tv_highest));
		assertEquals(a.getString(R.string.eva_rank4), text(a, R.id.tv_conclusion));
		// Finding a teacher opens MainActivity and also finishes the summary.
		a.findViewById(R.id.iBtn_find_teacher).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
		a = open(7, 8, 10);
		a.findViewById(R.id.back_btn).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void eachAverageGetsItsRankAndFaceNoScoresTheDefault() {
		// Average 0 gives the default and question face. 1 to 4 give rank 1 and cry, 5 gives rank
		// 2 and sad, 6 to 7 give rank 3 and happy, 8 gives rank 4 and wink, and 9 to 10 give rank
		// 5 and cool.
		int[] averages = { 0, 1, 4, 5, 6, 7, 8, 9, 10 };
		int[] texts = { R.string.evaluation_default, R.string.eva_rank1, R.string.eva_rank1, R.string.eva_rank2, R.string.eva_rank3,
				R.string.eva_rank3, R.string.eva_rank4, R.string.eva_rank5, R.string.eva_rank5 };
		int[] faces = { R.drawable.emoticons_question_icon, R.drawable.emoticons_cry_icon, R.drawable.emoticons_cry_icon,
				R.drawable.emoticons_sad_icon,
				R.drawable.emoticons_happy_icon, R.drawable.emoticons_happy_icon, R.drawable.emoticons_wink_icon,
				R.drawable.emoticons_cool_icon, R.drawable.emoticons_cool_icon };
		for (int i = 0; i < averages.length; i++) {
			SummaryActivity a = open(1, averages[i], 10);
			assertEquals(a.getString(texts[i]), text(a, R.id.tv_conclusion));
			ImageView face = a.findViewById(R.id.iv_smmary_show);
			assertEquals(faces[i], shadowOf(face.getDrawable()).getCreatedFromResId());
			// The average text is shown only for a score above 0.
			assertEquals(averages[i] > 0 ? View.VISIBLE : View.GONE, a.findViewById(R.id.tv_average).getVisibility());
		}
	}
}
