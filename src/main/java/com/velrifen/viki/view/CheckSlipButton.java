/*
 * Draws a two-state slide switch from an on background, an off background and a thumb bitmap, and
 * lets the user drag the thumb and release it on either half to pick a state. The constructors
 * read the stored state from the "vikipreferences" file. onTouch records finger positions and the
 * choice, and onDraw turns them into a background and a thumb offset. The state and finger
 * positions are static fields, so all instances share them. A listener set through setListener
 * hears of changes.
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

public class CheckSlipButton extends View implements View.OnTouchListener {
	private boolean enabled = true;
	/**
	 * Static and shared by every instance; when true, the next onDraw moves currentX to 80 and
	 * clears it, so it acts once.
	 */
	public static boolean flagChecked = false;
	/**
	 * The committed state used while no finger is down: true rests the thumb at rightRect, false
	 * at leftRect.
	 */
	public static boolean checkNow = false;
	/**
	 * Only "1" or "0" is assigned in this class, in step with checkNow.
	 */
	public static String checkValue = "0";
	public static float  downX = 0;
	public static float currentX = 0;
	private Bitmap onBitmap;
	private Bitmap offBitmap;
	private Bitmap thumbBitmap;
	private Rect leftRect;
	private Rect rightRect;
	private boolean touching = false;
	private OnSettingChangeListener listener;
	private boolean hasListener = false;
	private SharedPreferences preferences;
	private String key;
	public CheckSlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		preferences = context.getSharedPreferences("vikipreferences", Context.MODE_PRIVATE);
		initBitmaps();
		checkValue = preferences.getString("check", "0");
		flagChecked = preferences.getBoolean("flagcheck", false);
		checkNow = preferences.getBoolean("checkNow", false);
	}
	
	
	public CheckSlipButton(Context context) {
		super(context);
		preferences = context.getSharedPreferences("vikipreferences", Context.MODE_PRIVATE);
		checkValue = preferences.getString("check", "0");
		flagChecked = preferences.getBoolean("flagcheck", false);
		checkNow = preferences.getBoolean("checkNow", false);
		initBitmaps();
	}
	
	
	private void initBitmaps() {
		onBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.on_btn);
		offBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.off_btn);
		thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.white_btn);
		// Thumb rest positions: leftRect starts at 0 and rightRect ends at the off bitmap's right
		// edge, so an off bitmap 100 px wide with a 40 px thumb rests right at x 60.
		leftRect = new Rect(0, 0, thumbBitmap.getWidth(), thumbBitmap.getHeight());
		rightRect = new Rect(offBitmap.getWidth() - thumbBitmap.getWidth(), 0, offBitmap.getWidth(), thumbBitmap.getHeight());
		setOnTouchListener(this);
	}
	
	/**
	 * The key is not used to read or write preferences; it is only handed back to the listener
	 * when a release changes the state.
	 */
	public void setListener(String key, OnSettingChangeListener listener) {
		this.key = key;
		hasListener = true;
		this.listener = listener;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		
		if (flagChecked) {
			currentX = 80;
			flagChecked = false;
		}

		// The background follows currentX, not checkNow; with integer halving, a 101 px bitmap
		// shows on from currentX 50.
		if (currentX < onBitmap.getWidth() / 2) 
			canvas.drawBitmap(offBitmap, matrix, paint);
		else
			canvas.drawBitmap(onBitmap, matrix, paint);
        
		float newx = 0;
		// While dragged, the thumb is centred on the finger; past the right edge it is set half a
		// thumb inside the width, then clamped below.
		if (touching) {
			if (currentX >= onBitmap.getWidth()) {
				newx = onBitmap.getWidth() - thumbBitmap.getWidth() / 2;
			} else {
				newx = currentX - thumbBitmap.getWidth() / 2;
			}
		} else {
			if (checkNow) {
				newx = rightRect.left;
			} else {
				newx = leftRect.left;
			}
		}
    	// Clamp keeps the thumb inside the background: with on 100 px and thumb 40 px, a finger at
    	// 30 gives 10, and a finger at 120 gives 80, clamped to 60.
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
    				// A press outside the on bitmap's area is left unconsumed and starts no drag.
    				if (event.getX() > onBitmap.getWidth() 
    				    || event.getY() > onBitmap.getHeight()) return false;
    				touching = true;
    				downX = event.getX();
    				currentX = downX;
    				break;
    			case MotionEvent.ACTION_UP:
    				touching = false;
    				boolean oldChoose = checkNow;
    				// Only where the finger lifts decides the state, not how far it moved: on a
    				// 100 px bitmap, release at 50 checks and at 49 unchecks.
    				if (event.getX() >= (onBitmap.getWidth() / 2)) {
    					checkValue = "1";
    					flagChecked = true;
    					checkNow = true;
    				} else {
    					checkNow = false;
    					checkValue = "0";
    					flagChecked = false;
    				}
    				
    				// Fires only when a listener was set and the state actually flipped.
    				if (hasListener && oldChoose != checkNow) {
    					listener.onSettingChanged(key, checkNow);
    				}
    				break;
    		}
    		// Redraw after each handled event so the thumb tracks MOVE positions.
    		invalidate();
    		checkValue = preferences.getString("check", checkValue);
			flagChecked = preferences.getBoolean("flagcheck", flagChecked);
    		return true;
    	} else {
    		return false;
    	}
	}
	
	/**
	 * Sets the shared fields only; the listener is not called.
	 */
	public void setChecked(boolean checked) {
		if (checked) {
			flagChecked = true;
			checkNow = true;
			currentX = 80;
			checkValue = "1";
		} else {
			flagChecked = false;
			checkNow = false;
			currentX = leftRect.left;
			checkValue = "0";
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
