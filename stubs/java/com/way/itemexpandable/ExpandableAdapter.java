// Stand-in for the expandable list widget library's adapter: wraps a ListAdapter and names the
// button of a row that opens and closes the row's expandable part.
package com.way.itemexpandable;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * Unlike the library's wrapper, view types, stable ids and data-set observers don't reach the
 * wrapped adapter.
 */
public abstract class ExpandableAdapter extends BaseAdapter {
	private final ListAdapter wrapped;

	public ExpandableAdapter(ListAdapter wrapped) {
		this.wrapped = wrapped;
	}

	public abstract View getExpandToggleButton(View parent);

	@Override
	public int getCount() {
		return wrapped.getCount();
	}

	@Override
	public Object getItem(int position) {
		return wrapped.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return wrapped.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return wrapped.getView(position, convertView, parent);
	}
}
