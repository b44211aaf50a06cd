/*
 * Shows a swipeable set of help pages in a ViewPager and closes itself when the user swipes left
 * past the last page. The device's default language decides which pages are inflated: two English
 * pages for any language other than "zh", six pages for "zh". onPageSelected and onClick keep
 * currentPage in step with the pager. onTouch compares where a touch started and ended, and uses
 * currentPage to know whether the last page is showing.
 */
package com.velrifen.viki.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.velrifen.viki.R;
import com.velrifen.viki.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HelpActivity extends Activity implements ViewPager.OnPageChangeListener,View.OnClickListener,View.OnTouchListener{
    private ViewPager pager;
    private ViewPagerAdapter adapter;
    /**
     * Inflated page views in display order; its size bounds every page index check below.
     */
    private List pageViews;
    /**
     * Mirrors the pager's selected index; starts at 0, matching the first page shown.
     */
    private int currentPage;
    /**
     * X position in pixels of the last ACTION_DOWN, compared against the matching ACTION_UP.
     */
    private int touchStartX = 0;
    private void initPager(){
    	  LayoutInflater inflater = LayoutInflater.from(this);
    	  pageViews = new ArrayList();
   	   	  // Example: a device set to "en" gets two pages, so the last index is 1; "zh" gets six,
   	   	  // last index 5.
   	   	  if(!Locale.getDefault().getLanguage().equals("zh")){
   	   		pageViews.add(inflater.inflate(R.layout.what_new_one_en, null));
   	   		pageViews.add(inflater.inflate(R.layout.what_new_seven_en, null));
   	   	  }else{
   	   			pageViews.add(inflater.inflate(R.layout.what_new_one, null));
   	   			pageViews.add(inflater.inflate(R.layout.what_new_two, null));
   	   			pageViews.add(inflater.inflate(R.layout.what_new_three, null));
   	   			pageViews.add(inflater.inflate(R.layout.what_new_four, null));
   	   			pageViews.add(inflater.inflate(R.layout.what_new_five, null));
   	   			pageViews.add(inflater.inflate(R.layout.what_new_seven, null));
   	   	  }
   	   	
   	   //初始化适配器
   	   adapter = new ViewPagerAdapter(pageViews,this);
   	   // Needs the guide layout to be set already, which is why onCreate calls initPager after
   	   // setContentView.
   	   pager=(ViewPager) findViewById(R.id.viewpager);
   	   //绑定适配器
   	   pager.setAdapter(adapter);
   	   pager.setOnPageChangeListener(this);
   	   // The touch listener sees raw events while the pager still scrolls, because onTouch returns
   	   // false.
   	   pager.setOnTouchListener(this);

   }
    private void setCurrentPage(int currentPage)
    {
        // Indexes outside 0..size-1 are ignored; with two pages, -1 and 2 are both rejected.
        if(currentPage<0 ||currentPage > pageViews.size()-1)
            return;
        if(this.currentPage == currentPage)
            return;
        //更新当前页码数
        this.currentPage = currentPage;
    }
    private void goToPage(int currentPage)
    {
        if(currentPage<0 || currentPage>=pageViews.size())
            return;
        //切换到指定页码
        pager.setCurrentItem(currentPage);
    }
	@Override
	public void onClick(View v) {
        //获取当前点击View的Tag值，即是要跳到的页面位置
        int currentPage = (Integer) v.getTag();
        // Moves the pager first, then records the index; setCurrentPage returns early if
        // onPageSelected has already stored it.
        goToPage(currentPage);
        setCurrentPage(currentPage);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView for the title bar to be removed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide);
		initPager();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		// Keeps currentPage current after swipes, which onTouch depends on to detect the last
		// page.
		setCurrentPage(arg0);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Analytics session tracking, paired with the call in onResume.
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume(); 
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
	       switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN: 
				touchStartX = (int) event.getX();
				System.out.println("event.getAction()"+event.getAction());
				break;
			case MotionEvent.ACTION_UP:
				
				System.out.println("event.getAction()"+event.getAction());
				int lastX = touchStartX;
				// Example: down at x=400, up at x=250 gives 150 > 100, a leftward swipe; on the
				// last page the activity finishes. A rightward swipe gives a negative difference
				// and never closes.
				if ((lastX - event.getX() > 100 ) && (currentPage == pageViews.size() -1)){
					System.out.println("lastX - event.getX()"+(lastX - event.getX())+"views.size() -1"+(pageViews.size() -1));
					finish();
				}
				break;
	       }
	       
		// Not consuming the event lets the ViewPager still handle the drag.
		return false;
	}
}
