/*
 * Image view that paints a fixed background picture, stretched to the view's current size, after
 * its normal image content. The picture is decoded and scaled again each time the size changes.
 * onDraw draws it after the ImageView content at the top-left corner, so it covers the image.
 */
package com.zentelio.discover;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.teldanex.miss8.R;

public class TuPuImageView extends ImageView {

	private Bitmap mBackgroundBitmap;
	private Paint mPaint;
	
	public TuPuImageView(Context context) {
		super(context);
		init();
	}
	
	public TuPuImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public TuPuImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * All three constructors end here, so the paint exists before the first draw.
	 */
	private void init() {
		mPaint = new Paint();
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(24);
		mPaint.setColor(Color.WHITE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
        
        // Decoded again on every size change; the scaled copy is exactly w by h, and passing false
        // turns off filtering while scaling.
        Bitmap bitmap_back = BitmapFactory.decodeResource(getResources(), R.drawable.tupubk);
        mBackgroundBitmap = Bitmap.createScaledBitmap(bitmap_back, w, h, false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
        // The base class draws the image first, and the background bitmap is drawn over it only
        // once onSizeChanged has produced it.
        super.onDraw(canvas);
        if (mBackgroundBitmap != null && !mBackgroundBitmap.isRecycled()) {
        	canvas.drawBitmap(mBackgroundBitmap, 0, 0, mPaint);
        }
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
	}
}
