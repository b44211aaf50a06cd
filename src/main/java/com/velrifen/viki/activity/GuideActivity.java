/*
 * Shows the intro pages in a ViewPager and moves to the login screen when the user swipes left on
 * the last page. setupPages picks two English layouts, or six when the device language is zh.
 * setupIndicators must run after it, because it sizes the indicator array from that page list. The
 * disabled indicator marks the current page: onPageSelected moves it, and onTouch reads
 * currentPage to tell whether the last page is showing.
 */
package com.velrifen.viki.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velrifen.viki.R;
import com.velrifen.viki.adapter.ViewPagerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GuideActivity extends Activity implements
		ViewPager.OnPageChangeListener, View.OnTouchListener {

	private ViewPager pager;
	private ViewPagerAdapter pagerAdapter;
	private List pageViews;
	private ImageView[] indicators;
	private int currentPage;
	private int touchStartX = 0;

	private void setupPages() {
		LayoutInflater inflater = LayoutInflater.from(this);
		pageViews = new ArrayList();		
		String language = Locale.getDefault().getLanguage();
		if(!language.equals("zh")) {
			pageViews.add(inflater.inflate(R.layout.what_new_one_en, null));
			pageViews.add(inflater.inflate(R.layout.what_new_six_en, null));
		}else {
			pageViews.add(inflater.inflate(R.layout.what_new_one, null));
			pageViews.add(inflater.inflate(R.layout.what_new_two, null));
			pageViews.add(inflater.inflate(R.layout.what_new_three, null));
			pageViews.add(inflater.inflate(R.layout.what_new_four, null));
			pageViews.add(inflater.inflate(R.layout.what_new_five, null));
			pageViews.add(inflater.inflate(R.layout.what_new_six, null));
		}
		
		pagerAdapter = new ViewPagerAdapter(pageViews, this);		
		pager = (ViewPager) findViewById(R.id.viewpager);		
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		pager.setOnTouchListener(this);
	}

	private void updateIndicator(int page) {
		// Ignores pages outside the list and the page already marked, so the indicator array is
		// never indexed out of range.
		if (page < 0 || page > pageViews.size() - 1
				|| currentPage == page) {
			return;
		}
		indicators[page].setEnabled(false);
		indicators[currentPage].setEnabled(true);
		currentPage = page;
	}

	private void setupIndicators() {
		LinearLayout layout = (LinearLayout) this.findViewById(R.id.ll);
		// The ll layout must have at least as many ImageView children as there are pages; child i
		// becomes the indicator for page i.
		indicators = new ImageView[pageViews.size()];
		for (int i = 0; i < pageViews.size(); i++) {
			indicators[i] = (ImageView) layout.getChildAt(i);
			indicators[i].setEnabled(true);
		}
		currentPage = 0;
		indicators[currentPage].setEnabled(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide);
		setupPages();
		setupIndicators();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		updateIndicator(arg0);

	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Always returns false, so the ViewPager still receives each event and pages normally.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchStartX = (int) event.getX();
			break;
		case MotionEvent.ACTION_UP:
			// Positive when the finger moved left; for example a press at x 400 released at 250
			// gives 150, which passes the 100-pixel threshold.
			float flickDistance = touchStartX - event.getX();
			if (flickDistance > 100) {	
				if (currentPage == pageViews.size() - 1) {
					startActivity(new Intent(GuideActivity.this,
							LoginActivity.class));
					finish();
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
				return false;
			}
			return false;

		}
		return false;
	}
}
