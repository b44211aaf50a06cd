/*
 * Reads the chosen teacher's name, type and avatar index from the launching Intent, shows the
 * avatar and name, and hands this activity to the chat and learn button listeners.
 */
package com.velrifen.viki.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrifen.viki.R;
import com.velrifen.viki.adapter.WeChatMessageAdapter;

/**
 * The chosen teacher's screen: start a chat or start learning with that teacher.
 */
public class ActionActivity extends Activity {
	/**
	 * Kept as fields so the listeners, which hold this activity, can reach them;
	 * ActionActivityTest expects all three to arrive unchanged in the next screen's Intent.
	 */
	String teacher;
	String teacherType;
	int teacherHead;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_action);
		Intent intent = getIntent();
		teacher = intent.getStringExtra("teacher");
		teacherType = intent.getStringExtra("teacherType");
		// A missing extra gives 0, the first avatar; a value outside 0 to 5 throws
		// ArrayIndexOutOfBoundsException on the next line, since heads has six entries.
		teacherHead = intent.getIntExtra("teacher_head", 0);
		((ImageView) findViewById(R.id.action_head)).setImageResource(WeChatMessageAdapter.heads[teacherHead]);
		((TextView) findViewById(R.id.action_teacher)).setText(teacher);
		findViewById(R.id.start_chat).setOnClickListener(new StartChatClickListener(this));
		findViewById(R.id.start_learn).setOnClickListener(new StartLearnClickListener(this));
	}
}
