/*
 * Clips the drawn image to a circle centred in the view, its diameter the shorter side, so the
 * image's corners are cut off.
 */
package com.teldanex.miss8.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture cut to a circle (the user's avatar).
 */
public class CircleImageView extends ImageView {

	private final Path clip = new Path();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		clip.reset();
		clip.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
		// Saving and restoring confines the clip to this image's drawing.
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
