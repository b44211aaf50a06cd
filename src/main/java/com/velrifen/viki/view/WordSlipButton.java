/*
 * Draws a slide switch whose state lives in the static fields wordChoose and wordFlag, so all
 * instances share it. The constructors load "WordChoose" and "wordflag" from the "vikipreferences"
 * file. onTouch follows the drag and sets the state from where the finger lifts. After each
 * handled event it commits both keys and reads them back. onDraw uses currentX for the background
 * and the finger or wordChoose for the thumb.
 */
package com.velrifen.viki.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velrifen.viki.R;

public class WordSlipButton extends View implements View.OnTouchListener {
	private boolean enabled = true;

	/**
	 * Static; true makes the next onDraw set currentX to 80 and then clear it.
	 */
	public static boolean wordFlag = true;
	/**
	 * The resting state: true puts the thumb at rightRect, false at leftRect.
	 */
	public static boolean wordChoose = true;
	@SuppressWarnings("unused")
	private String key;
	
	private OnSettingChangeListener listener;
	private boolean hasListener = false;
	private SharedPreferences preferences;
	
	private Bitmap onBitmap;
	private Bitmap offBitmap;
	private Bitmap thumbBitmap;
	private Rect rightRect;
	private Rect leftRect;
	private boolean touching = false;
	public float downX = 0;
	public float currentX = 0;

	public WordSlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		preferences = context.getSharedPreferences("vikipreferences",
				Context.MODE_PRIVATE);
		// Stored values replace the static defaults; with no stored keys both stay true.
		wordChoose = preferences.getBoolean("WordChoose", wordChoose);
		wordFlag = preferences.getBoolean("wordflag", wordFlag);
		initBitmaps();

		wordChoose = preferences.getBoolean("WordChoose", wordChoose);
		wordFlag = preferences.getBoolean("wordflag", wordFlag);
	}

	/**
	 * Reads "WordChoose" with default true and writes it back, so that key exists afterwards;
	 * wordFlag keeps its static value.
	 */
	public WordSlipButton(Context context) {
		super(context);
		SharedPreferences pref = context.getSharedPreferences("vikipreferences", Context.MODE_PRIVATE);
		preferences = pref;
		wordChoose = pref.getBoolean("WordChoose", true);
		initBitmaps();
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("WordChoose", wordChoose);
		editor.commit();
	}

	private void initBitmaps() {
		onBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.on_btn);
		offBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.off_btn);
		thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.white_btn);
		// Rest positions: with an off bitmap 100 px wide and a 40 px thumb, rightRect.left is 60
		// and leftRect.left is 0.
		leftRect = new Rect(0, 0, thumbBitmap.getWidth(), thumbBitmap.getHeight());
		rightRect = new Rect(offBitmap.getWidth() - thumbBitmap.getWidth(), 0, offBitmap.getWidth(), thumbBitmap.getHeight());
		setOnTouchListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Matrix matrix = new Matrix();
		Paint paint = new Paint();

		if (wordFlag) {
			currentX = 80;
			
			wordFlag = false;
		}

		// The background depends on currentX only; halving is integer, so 101 px switches at 50.
		if (currentX < onBitmap.getWidth() / 2) 
			canvas.drawBitmap(offBitmap, matrix, paint);
		else
			canvas.drawBitmap(onBitmap, matrix, paint);
        
		float newx = 0;
		// Dragging centres the thumb on the finger; a finger past the right edge sets the thumb
		// half a thumb inside the width before clamping.
		if (touching) {
			if (currentX >= onBitmap.getWidth()) {
				newx = onBitmap.getWidth() - thumbBitmap.getWidth() / 2;
			} else {
				newx = currentX - thumbBitmap.getWidth() / 2;
			}
		} else {
			if (wordChoose) {
				newx = rightRect.left;
			} else {
				newx = leftRect.left;
			}
		}
    	// Clamp to [0, on width minus thumb width]: 100 and 40 cap the thumb at 60.
    	if (newx < 0) {
    		newx = 0;
    	} else if (newx > onBitmap.getWidth() - thumbBitmap.getWidth()){
    		newx = onBitmap.getWidth() - thumbBitmap.getWidth();
    	}
		canvas.drawBitmap(thumbBitmap, newx, 0, paint);
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
	   if (enabled) {
    		switch (event.getAction()) {
    			case MotionEvent.ACTION_MOVE:
    				currentX = event.getX();
    				break;
    			case MotionEvent.ACTION_DOWN:
    				// A press outside the on bitmap is left unconsumed and starts no drag.
    				if (event.getX() > onBitmap.getWidth() 
    				    || event.getY() > onBitmap.getHeight()) return false;
    				touching = true;
    				downX = event.getX();
    				currentX = downX;
    				break;
    			case MotionEvent.ACTION_UP:
    				touching = false;
    				boolean oldChoose = wordChoose;
    				// The release half picks the state: on 100 px, lifting at 50 checks and at 49
    				// unchecks.
    				if (event.getX() >= (onBitmap.getWidth() / 2)) {
    					wordChoose = true;
    					wordFlag = true;
    				} else {
    					wordChoose = false;
    					wordFlag = false;
    				}
    				// Fires only when a listener was set and the state flipped.
    				if (hasListener && oldChoose != wordChoose) {
    					listener.onSettingChanged(key, wordChoose);
    				}
    				break;
    		}
    		invalidate();
    		// commit writes synchronously, so the reads below return the values just stored.
    		SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("WordChoose", WordSlipButton.wordChoose);
			editor.putBoolean("wordflag", WordSlipButton.wordFlag);
			editor.commit();
			WordSlipButton.wordChoose = preferences.getBoolean("WordChoose", WordSlipButton.wordChoose);
			WordSlipButton.wordFlag = preferences.getBoolean("wordflag", wordFlag);
    		return true;
    	} else {
    		return false;
    	}
	}
	
	/**
	 * Changes the shared state without storing it or calling the listener.
	 */
	public void setChecked(boolean checked) {
		if (checked ) {
			wordFlag = true;
			wordChoose = true;
			currentX = 80.0F;
		} else {
			wordFlag = false;
			wordChoose = false;
			currentX = leftRect.left;
		}
	}
	
    @Override
    public void setEnabled(boolean enable) {
    	if (enable) {
    		this.enabled = true;
    	} else {
    		this.enabled = false;
    	}
    }

}
