/*
 * Draws a two-state slide switch like the other slip buttons, with the chosen state kept in static
 * fields that every instance shares. The constructors load "NowChoose" and "flag" from the
 * "vikipreferences" file. onTouch tracks the drag and sets the state from where the finger lifts.
 * After each handled event it commits both values and reads them back. onDraw derives the
 * background from currentX and the thumb position from the finger or nowChoose.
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

public class SlipButton extends View implements View.OnTouchListener {
	/**
	 * is able to be activated
	 */
	private boolean enabled = true;

	/**
	 * record the flag of check event
	 */
	public static boolean flag = true;

	/**
	 * whether the check is pressed
	 */
	public static boolean nowChoose = true;

	@SuppressWarnings("unused")
	private String key;

	/**
	 * notified when the choice changes
	 */
	private OnSettingChangeListener listener;

	private boolean hasListener = false;

	private SharedPreferences preferences;

	/**
	 * Bitmaps when choosed
	 */
	private Bitmap onBitmap;
	
	/**
	 * Bitmaps when not choose
	 */
	private Bitmap offBitmap;

	/** 
	 * thumb Bitmap
	 */
	private Bitmap thumbBitmap;

	private Rect rightRect;
	private Rect leftRect;

	/**
	 * whether the current view is being touched
	 */
	private boolean touching = false;

	public float downX = 0;

	/**
	 * current x value which is being touched
	 */
	public float currentX = 0;

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		preferences = context.getSharedPreferences("vikipreferences",
				Context.MODE_PRIVATE);
		// Stored values replace the static defaults; with no stored keys both stay true, so the
		// first draw rests the thumb on the right.
		nowChoose = preferences.getBoolean("NowChoose", nowChoose);
		flag = preferences.getBoolean("flag", flag);
		initBitmaps();

		nowChoose = preferences.getBoolean("NowChoose", nowChoose);
		flag = preferences.getBoolean("flag", flag);
	}

	/**
	 * Reads only "NowChoose" and writes it straight back, so that key exists after construction;
	 * "flag" keeps its current static value.
	 */
	public SlipButton(Context context) {
		super(context);
		SharedPreferences pref = context.getSharedPreferences(
				"vikipreferences", Context.MODE_PRIVATE);
		preferences = pref;
		nowChoose = pref.getBoolean("NowChoose", nowChoose);
		initBitmaps();
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("NowChoose", nowChoose);
		editor.commit();
	}

	/**
	 * init the Bitmaps of check button
	 */
	private void initBitmaps() {
		onBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.on_btn);
		offBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.off_btn);
		thumbBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.white_btn);
		leftRect = new Rect(0, 0, thumbBitmap.getWidth(), thumbBitmap
				.getHeight());
		rightRect = new Rect(offBitmap.getWidth() - thumbBitmap.getWidth(), 0,
				offBitmap.getWidth(), thumbBitmap.getHeight());
		setOnTouchListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Matrix matrix = new Matrix();
		Paint paint = new Paint();

		if (flag) {
			currentX = 80;
			flag = false;
		}

		// Background follows currentX, not nowChoose; halving is integer, so 101 px switches at
		// 50.
		if (currentX < onBitmap.getWidth() / 2)
			canvas.drawBitmap(offBitmap, matrix, paint);
		else
			canvas.drawBitmap(onBitmap, matrix, paint);

		float newx = 0;
		// While dragged the thumb is centred on the finger; with on 100 px and thumb 40 px, a
		// finger at 30 gives 10, and 120 gives 80, clamped to 60.
		if (touching) {
			if (currentX >= onBitmap.getWidth()) {
				newx = onBitmap.getWidth() - thumbBitmap.getWidth() / 2;
			} else {
				newx = currentX - thumbBitmap.getWidth() / 2;
			}
		} else {
			if (nowChoose) {
				newx = rightRect.left;
			} else {
				newx = leftRect.left;
			}
		}
		if (newx < 0) {
			newx = 0;
		} else if (newx > onBitmap.getWidth() - thumbBitmap.getWidth()) {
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
						|| event.getY() > onBitmap.getHeight())
					return false;
				touching = true;
				downX = event.getX();
				currentX = downX;
				break;
			case MotionEvent.ACTION_UP:
				touching = false;

				boolean oldChoose = nowChoose;
				// The release half decides the state: on a 100 px bitmap, lifting at 50 checks and
				// at 49 unchecks.
				if (event.getX() >= (onBitmap.getWidth() / 2)) {
					nowChoose = true;
					flag = true;
				} else {
					nowChoose = false;
					flag = false;
				}
				if (hasListener && oldChoose != nowChoose) {
					listener.onSettingChanged(key, nowChoose);
				}
				break;
			}
			invalidate();
			// commit writes synchronously, so the reads that follow return the values just stored.
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("NowChoose", nowChoose);
			editor.putBoolean("flag", flag);
			editor.commit();
			nowChoose = preferences.getBoolean("NowChoose", nowChoose);
			flag = preferences.getBoolean("flag", flag);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Changes the shared static state without storing it or calling the listener; currentX 80
	 * picks the background until a touch moves it.
	 */
	public void setChecked(boolean checked) {
		if (checked) {
			flag = true;
			nowChoose = true;
			currentX = 80;
		} else {
			flag = false;
			nowChoose = false;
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
