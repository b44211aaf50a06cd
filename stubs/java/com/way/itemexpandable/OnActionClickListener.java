// Stand-in for the expandable list widget library: told of a click on an action button of a row.
package com.way.itemexpandable;

import android.view.View;

public interface OnActionClickListener {
	void onActionClick(View itemView, View clickedView, int position);
}
