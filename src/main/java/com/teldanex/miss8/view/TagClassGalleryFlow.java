/*
 * A cover-flow gallery that fades and shrinks each child according to how far its centre is from
 * the gallery centre. Enabling static transformations makes Gallery call
 * getChildStaticTransformation for the children as they are drawn. That method scales between full
 * size at the centre and the unselected values one child width away. readAttributes sets the
 * defaults: alpha 0.3, scale 0.75 and gravity 1.0. The context-only constructor skips it, leaving
 * alpha and scale at 0 and gravity at 0.5.
 */
package com.teldanex.miss8.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

import com.teldanex.miss8.R;

/**
 * 画廊图片自定义
 */
public class TagClassGalleryFlow extends Gallery {

	public static final float MIN_ALPHA = 0.0f;
	public static final int MAX_INT_VALUE = Integer.MAX_VALUE;
	public static final float CENTER_GRAVITY = 0.5f;
	public static final float MAX_SCALE = 1.0f;
	private float unselectedAlpha;
	private float unselectedScale;
	private float scaleDownGravity = CENTER_GRAVITY;

	public TagClassGalleryFlow(Context context) {
		super(context);
		this.enableStaticTransformations();
	}

	public TagClassGalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.enableStaticTransformations();
		this.readAttributes(attrs);
	}

	public TagClassGalleryFlow(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.enableStaticTransformations();
		this.readAttributes(attrs);
	}

	private void enableStaticTransformations() {
		this.setStaticTransformationsEnabled(true);
	}

	private void readAttributes(AttributeSet attrs) {
		TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs,R.styleable.FancyCoverFlow);
		// A gravity of 1.0 fixes each child's bottom edge while it shrinks; 0.5 would fix its
		// middle.
		this.scaleDownGravity = typedArray.getFloat(R.styleable.FancyCoverFlow_scaleDownGravity, 1.0f);
		this.unselectedAlpha = typedArray.getFloat(R.styleable.FancyCoverFlow_unselectedAlpha, 0.3f);
		this.unselectedScale = typedArray.getFloat(R.styleable.FancyCoverFlow_unselectedScale, 0.75f);
		typedArray.recycle();
	}

	public float getUnselectedAlpha() {
		return this.unselectedAlpha;
	}

	public float getUnselectedScale() {
		return this.unselectedScale;
	}

	public void setUnselectedScale(float value) {
		this.unselectedScale = value;
	}

	public float getScaleDownGravity() {
		return this.scaleDownGravity;
	}

	public void setScaleDownGravity(float scaleDownGravity) {
		this.scaleDownGravity = scaleDownGravity;
	}

	@Override
	public void setUnselectedAlpha(float unselectedAlpha) {
		super.setUnselectedAlpha(unselectedAlpha);
		// Kept in a field as well, because the distance formula below reads it.
		this.unselectedAlpha = unselectedAlpha;
	}

	/**
	 * 按子项离中心的距离设置透明度和缩放
	 */
	@Override
	protected boolean getChildStaticTransformation(View child,
			Transformation transformation) {
		if (Build.VERSION.SDK_INT >= 16) {
			// On API 16 and later, the child is invalidated here so that it is redrawn with the
			// new transform.
			child.invalidate();
		}
		int galleryCenter = this.getWidth() / 2;
		int childWidth = child.getWidth();
		int childHeight = child.getHeight();

		int childLeft = child.getLeft();
		// The pixel distance between the child's centre and the gallery's centre.
		int distanceFromCenterX = Math.abs(childLeft + childWidth / 2
				- galleryCenter);
		transformation.clear();
		transformation.setTransformationType(Transformation.TYPE_BOTH);

		if (this.unselectedAlpha != 1.0f) {
			// Linear between 1 at the centre and unselectedAlpha at one child width away. For
			// example, with alpha 0.3, a 200 px width and a 100 px distance: 0.7 / 200 × 100 + 0.3
			// = 0.65.
			float alphaAmount = distanceFromCenterX < childWidth ? (1.0f - this.unselectedAlpha)
					/ childWidth
					* (childWidth - distanceFromCenterX) + this.unselectedAlpha
					: this.unselectedAlpha;
			transformation.setAlpha(alphaAmount);
		}
		Matrix imageMatrix = transformation.getMatrix();
		if (this.unselectedScale != 1.0f) {
			// The same ramp for size. For example, with 0.75, a 200 px width and a 50 px distance:
			// 0.25 / 200 × 150 + 0.75 = 0.9375.
			float scaleAmount = distanceFromCenterX < childWidth ? (1.0f - this.unselectedScale)
					/ childWidth
					* (childWidth - distanceFromCenterX) + this.unselectedScale
					: this.unselectedScale;

			float center = (float) childWidth / 2.0f;
			float baseline = (float) childHeight * this.scaleDownGravity;

			// Moves the pivot to the horizontal centre at the gravity height, scales there, then
			// moves back, so the child shrinks toward that point.
			imageMatrix.preTranslate(-center, -baseline);
			imageMatrix.postScale(scaleAmount, scaleAmount);
			imageMatrix.postTranslate(center, baseline);
		}

		// Returning true tells Gallery to apply this transformation.
		return true;
	}
}
