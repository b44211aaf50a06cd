/*
 * Serves a fixed list of ready-made views to a ViewPager, adding a page to the container when it
 * is instantiated and removing it when it is destroyed.
 */
package com.velrifen.viki.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages are the given views, in order.
 */
public class ViewPagerAdapter extends PagerAdapter {
	private final List views;

	public ViewPagerAdapter(List views, Context context) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity works because instantiateItem returns the page view itself as its key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = (View) views.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view stays in the list, so the same object is added again when its page returns.
		container.removeView((View) object);
	}
}
