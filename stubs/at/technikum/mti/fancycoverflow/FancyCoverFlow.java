/*
 * Stand-in for the FancyCoverFlow library (at.technikum.mti.fancycoverflow), which no package
 * registry serves: a Gallery whose items fade, lose colour, shrink and turn as they move away
 * from its centre. Only the members the app uses: the scrabble tab inflates it and sets each
 * effect through the setters. Not part of the app.
 */
package at.technikum.mti.fancycoverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

import java.util.Map;
import java.util.WeakHashMap;

public class FancyCoverFlow extends Gallery {

	/**
	 * The action distance that follows the view's size: an item whose centre is half the view's
	 * width plus half its own width away from the centre gets the full effect.
	 */
	public static final int ACTION_DISTANCE_AUTO = Integer.MAX_VALUE;

	/** Gallery's constructor sets it through setUnselectedAlpha. */
	private float unselectedAlpha;
	private float unselectedSaturation;
	private float unselectedScale;
	private int maxRotation;
	private float scaleDownGravity;
	private int actionDistance;

	private final Camera camera = new Camera();
	/** The saturation each item's layer was last drawn with. */
	private final Map<View, Float> saturations = new WeakHashMap<View, Float>();

	public FancyCoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
	}

	/** The alpha of an item at the action distance or farther (1 = no fading). */
	@Override
	public void setUnselectedAlpha(float unselectedAlpha) {
		super.setUnselectedAlpha(unselectedAlpha);
		this.unselectedAlpha = unselectedAlpha;
		invalidate();
	}

	/** The colour saturation of an item at the action distance or farther (1 = full colour, 0 = grey). */
	public void setUnselectedSaturation(float unselectedSaturation) {
		this.unselectedSaturation = unselectedSaturation;
		invalidate();
	}

	/** The size of an item at the action distance or farther (1 = full size). */
	public void setUnselectedScale(float unselectedScale) {
		this.unselectedScale = unselectedScale;
		invalidate();
	}

	/** The angle in degrees an item at the action distance or farther is turned about its vertical axis. */
	public void setMaxRotation(int maxRotation) {
		this.maxRotation = maxRotation;
		invalidate();
	}

	/** Where an item shrinks to: 0 its top edge, 0.5 its middle, 1 its bottom edge. */
	public void setScaleDownGravity(float scaleDownGravity) {
		this.scaleDownGravity = scaleDownGravity;
		invalidate();
	}

	/** The distance in pixels from the centre at which the effects are full, or ACTION_DISTANCE_AUTO. */
	public void setActionDistance(int actionDistance) {
		this.actionDistance = actionDistance;
		invalidate();
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int width = child.getWidth();
		int height = child.getHeight();
		int distance = actionDistance == ACTION_DISTANCE_AUTO ? (getWidth() + width) / 2 : actionDistance;
		float offset = child.getLeft() + width / 2.0f - getWidth() / 2.0f;
		// -1 at the action distance on the left, 0 in the centre, 1 on the right.
		float amount = distance <= 0 ? 0 : Math.max(-1.0f, Math.min(1.0f, offset / distance));
		float away = Math.abs(amount);

		t.clear();
		t.setTransformationType(Transformation.TYPE_BOTH);
		t.setAlpha(1.0f - away * (1.0f - unselectedAlpha));

		Matrix matrix = t.getMatrix();
		if (maxRotation != 0 && amount != 0) {
			// Turns an item on the right so that its face looks to the centre, and one on the left
			// the other way, about its vertical middle.
			camera.save();
			camera.rotateY(-amount * maxRotation);
			camera.getMatrix(matrix);
			camera.restore();
			matrix.preTranslate(-width / 2.0f, -height / 2.0f);
			matrix.postTranslate(width / 2.0f, height / 2.0f);
		}
		float scale = 1.0f - away * (1.0f - unselectedScale);
		if (scale != 1.0f) {
			float pivotY = height * scaleDownGravity;
			matrix.postTranslate(-width / 2.0f, -pivotY);
			matrix.postScale(scale, scale);
			matrix.postTranslate(width / 2.0f, pivotY);
		}
		applySaturation(child, 1.0f - away * (1.0f - unselectedSaturation));
		return true;
	}

	/** Draws the item through a colour filter; only when the value changed, as it rebuilds the layer. */
	private void applySaturation(View child, float saturation) {
		Float applied = saturations.get(child);
		if (applied == null ? saturation == 1.0f : applied == saturation) {
			return;
		}
		saturations.put(child, saturation);
		if (saturation == 1.0f) {
			child.setLayerType(LAYER_TYPE_NONE, null);
			return;
		}
		ColorMatrix colorMatrix = new ColorMatrix();
		colorMatrix.setSaturation(saturation);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
		child.setLayerType(LAYER_TYPE_HARDWARE, paint);
	}
}
