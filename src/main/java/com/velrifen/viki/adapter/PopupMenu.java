/*
 * Wraps a ListView of plain text rows in a focusable PopupWindow: addItems fills the rows,
 * setOnItemClickListener receives row clicks, handleItemLongClick shows the window below the given
 * view, and dismiss hides it.
 */
package com.velrifen.viki.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * A popup list of options shown at a long-pressed view; item clicks go to the listener set.
 */
public class PopupMenu {
	private final ArrayAdapter<String> items;
	private final ListView list;
	private final PopupWindow popup;

	public PopupMenu(Context context) {
		items = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
		list = new ListView(context);
		list.setAdapter(items);
		list.setBackgroundColor(Color.WHITE);
		// Width is 160 dp, e.g. 480 px at density 3.0, and height wraps the rows; true makes the
		// window focusable, so it takes key input such as back.
		popup = new PopupWindow(list,
				(int) (160 * context.getResources().getDisplayMetrics().density),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// a background lets a touch outside dismiss the popup
		popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popup.setOutsideTouchable(true);
	}

	public void addItems(String[] texts) {
		// ArrayAdapter.addAll appends the texts and notifies the list, so rows added while the
		// popup is showing appear at once.
		items.addAll(texts);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		list.setOnItemClickListener(listener);
	}

	public void handleItemLongClick(View view, int position) {
		popup.showAsDropDown(view);
	}

	public void dismiss() {
		popup.dismiss();
	}
}
