/*
 * Summarizes the current dialogue when clicked, then replaces the learning screen with the summary
 * screen. It scans every row of the dialogue database and keeps only rows for this dialogue number
 * and type with a positive score. From those it takes the count, sum, lowest and highest scores,
 * then passes the truncated average, lowest and highest as intent extras.
 */
package com.velrifen.viki.activity;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;

class SummaryClickListener implements View.OnClickListener{
	final LearnActivity2 activity;
	SummaryClickListener(LearnActivity2 act){
		activity = act;
	}

	@Override
	public void onClick(View v) {
		//caculate average score
		int average = 0;
		int lowest = 0, highest = 0;
		int scoresum = 0, scoreno = 0;

		activity.dialogueDatabase.open();
		// Columns are read by position: 0 is the id, 1 the type, 2 the dialogue number and 4 the
		// score. Number and score are stored as text, so a non-numeric value makes parseInt throw
		// out of the click.
		Cursor count = activity.dialogueDatabase.queryAll();
		//游标移动到第一项  
		count.moveToFirst();  
		//申明临时变量，存储查询内容  
		int _id;  
		String c_type, dialogueNo, score;
		//循环移动到下一项  
		while(!count.isAfterLast()){
			_id = count.getInt(0);
			c_type = count.getString(1);
			dialogueNo = count.getString(2);
			score = count.getString(4);
			int scoreint=Integer.parseInt(score);
			// Zero and negative scores are skipped, so lines not yet scored do not pull the
			// results down.
			if(Integer.parseInt(dialogueNo)==activity.dialogueNo && c_type.equals(activity.dialogueType.toString()) && scoreint>0){
				scoreno ++;
				if(scoreint>highest){
					highest = scoreint;
				}
				// Because lowest starts at 0, the first counted score seeds it. For scores 6, 3
				// and 8, lowest is 3, highest is 8, the sum is 17 and the average is 17/3 = 5.
				if(scoreno == 1 || scoreint<lowest){
					lowest=scoreint;
				}
				scoresum += scoreint;
			}
			System.out.println(""+_id+",c_type:"+c_type+""+dialogueNo+",score:"+score);
			//移动到下一项  
			count.moveToNext();
		}

		// With no counted scores, average, lowest and highest all stay 0.
		if(scoreno!=0 && scoresum!=0){
			average = scoresum/scoreno;
		}

		count.close();
		activity.dialogueDatabase.close();

		System.out.println("caculated average score:"+average);

		//goto summary page with average score
		activity.finish();
		Intent summaryIntent = new Intent(activity, SummaryActivity.class);
		summaryIntent.putExtra("summary_average", average);
		summaryIntent.putExtra("summary_lowest", lowest);
		summaryIntent.putExtra("summary_highest", highest);

		activity.startActivity(summaryIntent);
	}
}
