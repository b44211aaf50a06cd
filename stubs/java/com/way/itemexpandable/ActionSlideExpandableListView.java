// Stand-in for the expandable list widget library's list: a ListView of an ExpandableAdapter's rows.
// One row at a time shows its expandable part (the view with id "expandable"; the others are gone),
// opened and closed by the row's toggle button or, once enabled, by a click on the row. Clicks on
// the given button ids of a row go to the action listener.
package com.way.itemexpandable;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ActionSlideExpandableListView extends ListView implements View.OnClickListener {
	private final int expandableId;
	private ExpandableAdapter adapter;
	private OnActionClickListener actionListener;
	private int[] buttonIds = {};
	private int open = -1;

	public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		expandableId = getResources().getIdentifier("expandable", "id", context.getPackageName());
	}

	public void setItemActionListener(OnActionClickListener listener, int... buttonIds) {
		actionListener = listener;
		this.buttonIds = buttonIds;
	}

	public void enableExpandOnItemClick() {
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				toggle(position);
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter listAdapter) {
		// Any adapter other than an ExpandableAdapter fails this cast, while the library's list
		// accepts a plain ListAdapter and wraps it itself.
		adapter = (ExpandableAdapter) listAdapter;
		super.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return adapter.getCount();
			}

			@Override
			public Object getItem(int position) {
				return adapter.getItem(position);
			}

			@Override
			public long getItemId(int position) {
				return adapter.getItemId(position);
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = adapter.getView(position, convertView, parent);
				adapter.getExpandToggleButton(row).setOnClickListener(ActionSlideExpandableListView.this);
				for (int id : buttonIds)
					row.findViewById(id).setOnClickListener(ActionSlideExpandableListView.this);
				row.findViewById(expandableId).setVisibility(position == open ? VISIBLE : GONE);
				return row;
			}

			@Override
			public void registerDataSetObserver(DataSetObserver observer) {
				adapter.registerDataSetObserver(observer);
			}

			@Override
			public void unregisterDataSetObserver(DataSetObserver observer) {
				adapter.unregisterDataSetObserver(observer);
			}
		});
	}

	@Override
	public void onClick(View v) {
		int position = getPositionForView(v);
		View row = getChildAt(position - getFirstVisiblePosition());
		if (v == adapter.getExpandToggleButton(row))
			toggle(position);
		else
			actionListener.onActionClick(row, v, position);
	}

	private void toggle(int position) {
		// Shows and hides the part at once by visibility, where the library slides it open and
		// shut with an animation.
		open = position == open ? -1 : position;
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).findViewById(expandableId).setVisibility(getFirstVisiblePosition() + i == open ? VISIBLE : GONE);
	}
}
