/*
 * Builds the lesson summary on click: scans every row from queryAll, keeps those matching the
 * activity's dialogueNo and dialogueType, then closes this screen and passes the average, lowest
 * and highest to SummaryActivity.
 */
package com.velrifen.viki.activity;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;

class LearnSummaryClickListener implements View.OnClickListener {

	final LearnActivity activity;

	LearnSummaryClickListener(LearnActivity activity) {
		this.activity = activity;
	}

	@Override public void onClick(View v) {
		activity.db.open();
		Intent myIntent = null;
		int AVERAGE = 0;
		int HIGHEST = 0;
		int LOWEST = 0;
		Cursor cursor = activity.db.queryAll();
		int i_AVERAGE = 0;
		// Columns are read by index: 1 is the type, 2 the number, 4 the score, all as text; a
		// number or score that is not an integer throws NumberFormatException.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			int id = cursor.getInt(0);
			String type = cursor.getString(1);
			String number = cursor.getString(2);
			String score = cursor.getString(4);
			int i_score = Integer.parseInt(score);
			if (Integer.parseInt(number) == activity.dialogueNo && type.equals(activity.dialogueType.toString())) {
				// Scores of 0 or below are skipped, so they affect neither the count nor the
				// extremes.
				if (i_score > 0) {
					i_AVERAGE++;
					if (i_score > HIGHEST) {
						HIGHEST = i_score;
					}
					// 0 means no score counted yet
					if (LOWEST == 0 || i_score < LOWEST) {
						LOWEST = i_score;
					}
					AVERAGE += i_score;
				}
			}
			System.out.println(id + "" + "," + "c_type:" + type + number + "," + "score:" + score);
			cursor.moveToNext();
		}
		// Integer division, e.g. scores 80, 75 and 90 give 245 / 3 = 81; with no matching scores
		// all three extras are 0.
		if (i_AVERAGE != 0 && AVERAGE != 0)
			AVERAGE = AVERAGE / i_AVERAGE;
		else
			AVERAGE = 0;
		cursor.close();
		activity.db.close();
		activity.finish();
		myIntent = new Intent(activity, SummaryActivity.class);
		myIntent.putExtra("summary_average", AVERAGE);
		myIntent.putExtra("summary_lowest", LOWEST);
		myIntent.putExtra("summary_highest", HIGHEST);
		activity.startActivity(myIntent);
	}

}
