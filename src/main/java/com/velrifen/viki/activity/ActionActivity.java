package com.velrifen.viki.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrifen.viki.R;

/**
 * The chosen teacher's screen: start a chat or start learning with that teacher.
 */
public class ActionActivity extends Activity {
	String teacher;
	String teacherType;
	int teacherHead;
	// teacher_head is the gallery index: Albert, Olivia, Stephanie, Viki, Peter, Daniel
	private int[] heads = { R.drawable.round_teacher_profile_albert,
			R.drawable.round_teacher_profile_olivia,
			R.drawable.round_teacher_profile_stephanie,
			R.drawable.round_teacher_profile_viki,
			R.drawable.round_teacher_profile_peter,
			R.drawable.round_teacher_profile_daniel };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_action);
		Intent intent = getIntent();
		teacher = intent.getStringExtra("teacher");
		teacherType = intent.getStringExtra("teacherType");
		teacherHead = intent.getIntExtra("teacher_head", 0);
		((ImageView) findViewById(R.id.action_head)).setImageResource(heads[teacherHead]);
		((TextView) findViewById(R.id.action_teacher)).setText(teacher);
		findViewById(R.id.start_chat).setOnClickListener(new StartChatClickListener(this));
		findViewById(R.id.start_learn).setOnClickListener(new StartLearnClickListener(this));
	}
}
