/*
 * Feeds the teacher gallery with round avatar images, repeating the six drawables across
 * Integer.MAX_VALUE positions; setSelectedPosition marks one position for emphasis and forces
 * every item to be redrawn.
 */
package com.velrifen.viki.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.velrifen.viki.R;

/**
 * Endless gallery of the six teachers: position % 6 is Albert, Olivia, Stephanie, Viki, Peter,
 * Daniel. The selected position is shown full size, the others smaller and dimmed.
 */
public class GalleryAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * -1 matches no position, so until a selection is set every item is drawn small and dimmed.
	 */
	private int selectedPosition = -1;
	private int[] images = { R.drawable.round_teacher_menu_albert,
			R.drawable.round_teacher_menu_olivia,
			R.drawable.round_teacher_menu_stephanie,
			R.drawable.round_teacher_menu_viki,
			R.drawable.round_teacher_menu_peter,
			R.drawable.round_teacher_menu_daniel };

	public GalleryAdapter(Context context) {
		this.context = context;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		// Needed because each view's size and alpha are fixed when getView builds it.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Returns the drawable resource id as an Integer, not a view.
		return images[position % images.length];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new ImageView is built on every call, so it always reflects the current selection.
		ImageView image = new ImageView(context);
		image.setImageResource(images[position % images.length]);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		boolean selected = position == selectedPosition;
		// Sizes are in dp: at density 2.0 the selected item is 200 px square and every other one
		// 140 px.
		int size = (int) (context.getResources().getDisplayMetrics().density * (selected ? 100 : 70));
		image.setLayoutParams(new Gallery.LayoutParams(size, size));
		image.setAlpha(selected ? 1f : 0.5f);
		return image;
	}
}
