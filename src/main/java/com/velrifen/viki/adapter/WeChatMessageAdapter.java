/*
 * Renders WeChatActivity's static message list as chat rows: each item_chat_message row shows
 * either a teacher avatar on the left or the user head on the right, and the note line appears
 * only for level 1 messages. Rows are recycled, so every visual property is set again on each
 * bind.
 */
package com.velrifen.viki.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrifen.viki.R;
import com.velrifen.viki.activity.WeChatActivity;
import com.velrifen.viki.model.WeChatMessage;

/**
 * Rows of WeChatActivity.messages: a teacher's message (fromTeacher true) with the avatar of its index
 * on the left, the learner's (fromTeacher false) on the right; level 1 also shows the word note (value).
 */
public class WeChatMessageAdapter extends BaseAdapter {
	private final WeChatActivity activity;
	// index is the teacher_head gallery index: Albert, Olivia, Stephanie, Viki, Peter, Daniel
	public static final int[] heads = { R.drawable.round_teacher_profile_albert,
			R.drawable.round_teacher_profile_olivia,
			R.drawable.round_teacher_profile_stephanie,
			R.drawable.round_teacher_profile_viki,
			R.drawable.round_teacher_profile_peter,
			R.drawable.round_teacher_profile_daniel };

	public WeChatMessageAdapter(WeChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The list is static and shared, so after any change notifyDataSetChanged must be called
		// before the list lays out again.
		return WeChatActivity.messages.size();
	}

	@Override
	public Object getItem(int position) {
		return WeChatActivity.messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(activity).inflate(R.layout.item_chat_message, parent, false);
		}
		WeChatMessage message = (WeChatMessage) getItem(position);
		boolean teacher = message.isFromTeacher();
		ImageView teacherHead = (ImageView) row.findViewById(R.id.chat_teacher_head);
		if (teacher) {
			// getIndex() must be 0 to 5, e.g. 4 picks the fifth avatar; any other value throws
			// ArrayIndexOutOfBoundsException.
			teacherHead.setImageResource(heads[message.getIndex()]);
		}
		// Both heads and the note are reset on every bind, because a recycled row may still show
		// the other side's head or an earlier note.
		teacherHead.setVisibility(teacher ? View.VISIBLE : View.GONE);
		row.findViewById(R.id.chat_user_head).setVisibility(teacher ? View.GONE : View.VISIBLE);
		TextView text = (TextView) row.findViewById(R.id.chat_text);
		text.setText(message.getName());
		text.setGravity(teacher ? Gravity.LEFT : Gravity.RIGHT);
		TextView note = (TextView) row.findViewById(R.id.chat_note);
		note.setText(message.getValue());
		note.setVisibility(message.getLevel() == 1 ? View.VISIBLE : View.GONE);
		return row;
	}
}
