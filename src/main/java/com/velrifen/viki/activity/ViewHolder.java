/*
 * Caches a list row's number and title views so LocalizedTitleAdapter can skip repeated lookups.
 */
package com.velrifen.viki.activity;

import android.widget.TextView;

class ViewHolder{
	//里面保存的是ListView每一项中的子view
	public TextView number;
	public TextView title;
}
