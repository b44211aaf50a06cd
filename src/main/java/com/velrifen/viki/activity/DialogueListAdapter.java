/*
 * Adapts the activity's list of dialogue turns into expandable rows, one row per turn. Each row
 * shows the turn's question and answer text, plus a speaker label and avatar chosen from the turn
 * type and the activity's subtitle. It also shows a score badge read from the activity's database,
 * keyed by dialogue type, dialogue number and row position. The wrapped ListAdapter goes to
 * ExpandableAdapter, and rows expose their expand toggle by view id.
 */
package com.velrifen.viki.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.velrifen.viki.R;
import com.velrifen.viki.faye.Turn;
import com.velrifen.viki.faye.Utterance;
import com.way.itemexpandable.ExpandableAdapter;

import java.util.List;

public class DialogueListAdapter extends ExpandableAdapter {
	
	/**
	 * The activity supplies the dialogue lines, title, subtitle, dialogue type and number, and the
	 * score database used by getView.
	 */
	final LearnActivity activity;
	private List items;
	private LayoutInflater inflater;	

	public DialogueListAdapter(LearnActivity act, ListAdapter adapter) {
        super(adapter);
        activity = act;
        // Holds the same list object as activity.dialogueLines, so getCount, getItem and getView
        // see whatever that list holds at call time.
        items = act.dialogueLines;
        inflater = LayoutInflater.from(act);
    }
	
	@Override
	public View getExpandToggleButton(View parentView) {
		// Returns the toggle inside the given row, or null if the row layout has no view with that
		// id.
		return parentView.findViewById(R.id.expandable_toggle_button);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id stays tied to a turn only while the list order
		// is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is, so every field that can differ between turns has to be
		// set again below.
		if( convertView == null )
			convertView = inflater.inflate(R.layout.expandable_list_item_dialogue, null);
		
		Turn turn = (Turn) this.items.get(position);
		Utterance temp = turn.getQuestion();
		Utterance temp2 = turn.getAnswer();
		
		TextView questionview = (TextView) convertView.findViewById(R.id.text_en);
		TextView answerview=(TextView) convertView.findViewById(R.id.text_zh);
		TextView whoView = (TextView) convertView.findViewById(R.id.text_who);
		ImageView scorecircleview = (ImageView) convertView.findViewById(R.id.iv_score_circle);
		ImageView scoreview = (ImageView) convertView.findViewById(R.id.iv_score);
		TextView hintview = (TextView) convertView.findViewById(R.id.text_hint);
		
		// Clears any hint left by the row this view showed before.
		hintview.setText("");
		
		questionview.setText(temp.getText());
		answerview.setText(temp2.getText());
		
		// "QC" turns show the dialogue title with the user avatar, and "AC" turns show the
		// subtitle.
		if(turn.getType().equals("QC")){
			whoView.setText(activity.dialogueTitle);
			scoreview.setImageResource(R.drawable.round_user_profile);
		}else if(turn.getType().equals("AC")){
			whoView.setText(activity.dialogueSubtitle);
			// The subtitle picks a teacher avatar by exact name, so "Olivia" gives the Olivia
			// picture. Any name not listed, including different letter case, falls back to the
			// user avatar.
			if(activity.dialogueSubtitle.equals("Viki"))
				scoreview.setImageResource(R.drawable.round_teacher_profile_viki);
			else if(activity.dialogueSubtitle.equals("Stephanie"))
				scoreview.setImageResource(R.drawable.round_teacher_profile_stephanie);
			else if(activity.dialogueSubtitle.equals("Olivia"))
				scoreview.setImageResource(R.drawable.round_teacher_profile_olivia);				
			else if(activity.dialogueSubtitle.equals("Daniel"))
				scoreview.setImageResource(R.drawable.round_teacher_profile_daniel);
			else if(activity.dialogueSubtitle.equals("Albert"))
				scoreview.setImageResource(R.drawable.round_teacher_profile_albert);
			else if(activity.dialogueSubtitle.equals("Peter"))
				scoreview.setImageResource(R.drawable.round_teacher_profile_peter);				
			else 
				scoreview.setImageResource(R.drawable.round_user_profile);
		}

		//show score result
		activity.db.open();
		// Scores are looked up by the row position as a string, so scores must have been saved
		// under the same zero-based index as this list; the database is opened and closed around
		// each row.
		int score = activity.db.getScore(activity.dialogueType.toString(), String.valueOf(activity.dialogueNo), String.valueOf(position));
			// Values 1 to 10 choose the matching badge background; for example, a score of 7 uses
			// score_7. A value of 0, or anything outside 1 to 10, hides the badge but keeps its
			// space in the layout.
			switch (score) {
				case 0:
					scorecircleview.setVisibility(View.INVISIBLE);
					break;
				case 1: {
					scorecircleview.setBackgroundResource(R.drawable.score_1);
					scorecircleview.setVisibility(View.VISIBLE);
					break;
				}
				case 2: {
					scorecircleview.setBackgroundResource(R.drawable.score_2);
					scorecircleview.setVisibility(View.VISIBLE);
					break;
				}
				case 3: {
					scorecircleview.setBackgroundResource(R.drawable.score_3);
					scorecircleview.setVisibility(View.VISIBLE);
					break;
				}
				case 4: {
					scorecircleview.setBackgroundResource(R.drawable.score_4);
					scorecircleview.setVisibility(View.VISIBLE);
					break;
				}
				case 5: {
					scorecircleview.setBackgroundResource(R.drawable.score_5);
					scorecircleview.setVisibility(View.VISIBLE);
					break;
				}
				case 6: {
					scorecircleview.setBackgroundResource(R.drawable.score_6);
					scorecircleview.setVisibility(View.VISIBLE);
					break;
				}
				case 7: {
					scorecircleview.setBackgroundResource(R.drawable.score_7);
					scorecircleview.setVisibility(View.VISIBLE);
					break;
				}
				case 8: {
					scorecircleview.setBackgroundResource(R.drawable.score_8);
					scorecircleview.setVisibility(View.VISIBLE);
					break;
				}
				case 9: {
					scorecircleview.setBackgroundResource(R.drawable.score_9);
					scorecircleview.setVisibility(View.VISIBLE);
					break;
				}
				case 10: {
					scorecircleview.setBackgroundResource(R.drawable.score_10);
					scorecircleview.setVisibility(View.VISIBLE);
					break;
				}
				default:
					scorecircleview.setVisibility(View.INVISIBLE);
					break;
			}
		activity.db.close();

		
		return convertView;
	}

}
