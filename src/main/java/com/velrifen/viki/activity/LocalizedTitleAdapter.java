/*
 * Base list adapter for LearnWhatActivity rows. A subclass supplies getTitle and the item count,
 * and each row from item_composer shows a 1-based number beside its title.
 */
package com.velrifen.viki.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrifen.viki.R;

abstract class LocalizedTitleAdapter extends BaseAdapter{

	final LearnWhatActivity activity;
    LocalizedTitleAdapter(LearnWhatActivity activity){
    	this.activity = activity;
    }
	public abstract String getTitle(int position);

	@Override
	public Object getItem(int position) {

		return getTitle(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A new row is inflated and its two TextViews are cached in a ViewHolder; a recycled row
		// gets its holder back from the tag, so findViewById is not repeated.
		if (convertView == null) {

			convertView = activity.getLayoutInflater().inflate(R.layout.item_composer, parent,
					false);
			holder = new ViewHolder();
			holder.number = (TextView)convertView.findViewById(R.id.l_No);
			holder.title = (TextView)convertView.findViewById(R.id.l_Title);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		String title = getTitle(position);
		holder.title.setText(title);
		// Shown numbers are 1-based, so position 0 shows 1.
		holder.number.setText(String.valueOf(position + 1));
		return convertView;
	}

}
