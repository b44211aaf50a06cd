/*
 * Draws a slide switch whose state is an instance field and is not stored anywhere. onTouch
 * follows the finger during a drag. On release it sets checked from the release half, snaps
 * currentX to the matching end and calls the OnChangedListener. onDraw picks the background from
 * currentX and places the thumb at the finger or at the end that matches checked.
 */
package com.velrifen.viki.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velrifen.viki.R;

public class WiperSwitch extends View implements View.OnTouchListener {

	private Bitmap onBitmap;

	private Bitmap offBitmap;

	private Bitmap thumbBitmap;

	private boolean touching = false;

	private float downX, currentX;
	
	private OnChangedListener listener;
	
	private boolean checked = false;

	public WiperSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadBitmaps();
	}

	public WiperSwitch(Context context) {
		super(context);
		loadBitmaps();
	}

	public void loadBitmaps() {
		onBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.on_btn);
		offBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.off_btn);
		thumbBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.white_btn);
		setOnTouchListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Matrix matrix = new Matrix();
		Paint paint = new Paint();

		// Because ACTION_UP snaps currentX to an end, the background matches checked once the
		// finger lifts.
		if (currentX < onBitmap.getWidth() / 2) {
			canvas.drawBitmap(offBitmap, matrix, paint);
		} else {
			canvas.drawBitmap(onBitmap, matrix, paint);
		}

		float newx = 0;
		// Dragging centres the thumb on the finger: on 100 px with a 40 px thumb, a finger at 30
		// gives 10.
		if (touching) {
			if (currentX >= onBitmap.getWidth()) {
				newx = onBitmap.getWidth() - thumbBitmap.getWidth() / 2;
			} else {
				newx = currentX - thumbBitmap.getWidth() / 2;
			}
		} else {
			if (checked) {
				// At rest the thumb sits flush right, for example at x 60 for on 100 px and thumb
				// 40 px.
				newx = onBitmap.getWidth() - thumbBitmap.getWidth();
			} else {
				newx = 0;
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
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			currentX = event.getX();
			break;
		case MotionEvent.ACTION_DOWN:
			// A press outside the off bitmap's area is left unconsumed and starts no drag.
			if (event.getX() > offBitmap.getWidth() || event.getY() > offBitmap.getHeight()) return false;
			touching = true;
			downX = event.getX();
			currentX = downX;
			break;
		case MotionEvent.ACTION_UP:
			touching = false;
			// With a 100 px bitmap, lifting at 50 checks and at 49 unchecks, whatever the drag
			// distance.
			if (event.getX() >= (onBitmap.getWidth() / 2)) {
				checked = true;
				currentX = onBitmap.getWidth() - thumbBitmap.getWidth();
			} else {
				checked = false;
				currentX = 0;
			}
			// Called on each release, even when checked did not change, so listeners may see the
			// same value repeated.
			if (listener != null) {
				listener.onChanged(this, checked);
			}
			break;
		}
		invalidate();
		return true;
	}

	/**
	 * currentX becomes the full off width, which selects the on background whenever it reaches
	 * half the on width; the listener is not called.
	 */
	public void setChecked(boolean checked) {
		if (checked) {
			currentX = offBitmap.getWidth(); 
		} else {
			currentX = 0;
		}
		this.checked = checked;
	}
	
	public void setOnChangedListener (OnChangedListener listener) {
		this.listener = listener;
	}
}
