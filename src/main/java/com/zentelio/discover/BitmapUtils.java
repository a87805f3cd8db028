package com.zentelio.discover;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Decodes the game's drawables at the size they are shown and scales, crops and rounds star images.
 */
public class BitmapUtils {

	/** Decodes with the largest power-of-two sample size that keeps the bitmap at least reqWidth x reqHeight. */
	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight)
			sampleSize *= 2;
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	public static Bitmap createScaleBitmap(Bitmap src, int width, int height) {
		return Bitmap.createScaledBitmap(src, width, height, true);
	}

	/** Exactly width x height. */
	public static Bitmap createFixedBitmap(Resources res, int resId, int width, int height) {
		return createScaleBitmap(decodeSampledBitmapFromResource(res, resId, width, height), width, height);
	}

	/** Fits inside width x height, keeping the drawable's proportions. */
	public static Bitmap createBitmap(Resources res, int resId, int width, int height) {
		Bitmap src = decodeSampledBitmapFromResource(res, resId, width, height);
		float scale = Math.min((float) width / src.getWidth(), (float) height / src.getHeight());
		return createScaleBitmap(src, Math.max(1, Math.round(src.getWidth() * scale)),
				Math.max(1, Math.round(src.getHeight() * scale)));
	}

	/** Crops the middle of src to the proportions of width x height, scales it and rounds its corners. */
	public static Bitmap createScaleBitmapWithCropAndCorner(Bitmap src, int width, int height, int cornerRadius) {
		float scale = Math.max((float) width / src.getWidth(), (float) height / src.getHeight());
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		matrix.postTranslate((width - src.getWidth() * scale) / 2, (height - src.getHeight() * scale) / 2);
		BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(shader);
		Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		new Canvas(out).drawRoundRect(new RectF(0, 0, width, height), cornerRadius, cornerRadius, paint);
		return out;
	}
}
