/*
 * Loads a drawable resource into the view and starts it at once when it is animatable. Any other
 * drawable is shown as a still image.
 */
package br.com.veldevia.rcpdaws.android.utils;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView for the alert image of the exclusive promotion dialog.
 */
public class GifImageView extends ImageView {

	public GifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows the drawable and starts it when it is animated.
	 */
	public void setGifImageResource(int resId) {
		setImageResource(resId);
		// Reads back what setImageResource just loaded, so the check applies to this resource.
		Drawable drawable = getDrawable();
		if (drawable instanceof Animatable) {
			((Animatable) drawable).start();
		}
	}
}
