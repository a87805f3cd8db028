/*
 * Loads eight background bitmaps once at construction and, on every draw, lays them out around a
 * point a tenth of the view height above the centre. Bubble 0 is centred on that point and the
 * other seven are offset from bubble 0's size; each bubble's text is then wrapped to its width.
 * prepareLayout runs first in onDraw so that the paint exists and the view size is read before
 * computePosition uses them. setTextArray fills the eight texts and asks for a redraw.
 */
package com.teldanex.miss8.view.watch;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.teldanex.miss8.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws eight comment bubbles around the centre, each with wrapped text.
 */
public class PointView extends View {

	/**
	 * Backgrounds for bubbles 0 to 7 in order; entry i becomes bitmaps[i], which computePosition
	 * and onDraw treat as bubble i.
	 */
	int[] bgResIds = { R.drawable.bg1_poup_comment,
			R.drawable.bg2_poup_comment, R.drawable.bg3_poup_comment,
			R.drawable.bg4_poup_comment, R.drawable.bg5_poup_comment,
			R.drawable.bg6_poup_comment, R.drawable.bg7_poup_comment,
			R.drawable.bg8_poup_comment, };

	/**
	 * bitmaps[0] is the centre bubble, and the offsets of the others are measured from its size.
	 */
	Bitmap[] bitmaps = new Bitmap[8];
	/**
	 * Each bubble draws with no text until setTextArray supplies one.
	 */
	String[] texts = new String[] { "", "", "", "", "", "", "", "" };

	Paint paint;
	int textSize = 33;
	private int viewWidth = 0;
	private int viewHeight = 0;
	private int selectedIndex = -1;

	public PointView(Context context) {
		super(context);
		getBitMap();
	}

	public PointView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray attributes = context.obtainStyledAttributes(attrs,
				R.styleable.WatchView);
		// The text size in pixels. The one-argument constructor skips this and keeps the field
		// value of 33 rather than this default of 30.
		textSize = attributes.getDimensionPixelSize(R.styleable.WatchView_watchTextSize, 30);

		attributes.recycle();
		getBitMap();
	}

	public void getBitMap() {
		for (int i = 0; i < bgResIds.length; i++) {
			// The cast requires every resource in bgResIds to be a bitmap drawable.
			bitmaps[i] = ((BitmapDrawable) getContext().getResources()
					.getDrawable(bgResIds[i])).getBitmap();
		}
	}

	public void setRatioBitMap(float ratio) {
		Matrix matrix = new Matrix();
		matrix.postScale(ratio, ratio);

		for (int i = 0; i < bitmaps.length; i++) {
			// Each call scales the current bitmaps, so two calls with 0.5 leave them at a quarter
			// of their loaded size.
			bitmaps[i] = Bitmap.createBitmap(bitmaps[i], 0, 0,
					bitmaps[i].getWidth(), bitmaps[i].getHeight(), matrix, true);
		}
	}

	public void initPaint() {
		paint = new Paint();
		paint.setColor(Color.BLACK);
	}

	/**
	 * Reads the view size and scales the bubbles down when three of them do
	 * not fit side by side.
	 */
	private void prepareLayout() {
		initPaint();
		viewWidth = getWidth();
		viewHeight = getHeight();
		// Measured from the bitmaps as they stand, which after an earlier scaling are the scaled
		// copies.
		int bitmapWidth = bitmaps[0].getWidth();
		int bitmapHeight = bitmaps[0].getHeight();

		float ratio = 1f;
		// Three bubble widths must fit across the view; e.g. 300 px bubbles in a 720 px view give
		// 900 > 720, so ratio is 720 / 900 = 0.8 and the bubbles become 240 px wide.
		if (bitmapWidth * 3 > viewWidth) {
			ratio = (float) viewWidth / (bitmapWidth * 3);
		}

		if (ratio != 1) {
			setRatioBitMap(ratio);
		}
	}

	/**
	 * Returns the top-left corner of the bubble at the given index.
	 * 
	 * @param index
	 * @return
	 */
	private int[] computePosition(int index) {
		// Each case below adds an offset to this point to reach the bubble's top-left corner.
		int[] position = new int[] { viewWidth / 2, viewHeight / 2
				- viewHeight / 10 };
		int offsetX = 0;
		int offsetY = 0;
		switch (index) {
		case 0:
			offsetX = -bitmaps[index].getWidth() / 2;
			offsetY = -bitmaps[index].getHeight() / 2;
			position[0] += offsetX;
			position[1] += offsetY;
			break;
		case 1:
			// Widths are halved with integer division before the trigonometry; e.g. two 200 px
			// bubbles give (100 + 100) × cos 30° ≈ 173, less 140 for seven tenths of the width, so
			// offsetX is 33.
			offsetX = (int) ((bitmaps[0].getWidth() / 2 + bitmaps[index]
					.getWidth() / 2) * Math.cos(Math.toRadians(30)));
			offsetY = (int) ((bitmaps[0].getHeight() / 2 + bitmaps[index]
					.getHeight() / 2) * Math.cos(Math.toRadians(60)));

			offsetX -= bitmaps[index].getWidth() * 7 / 10;
			offsetY -= bitmaps[index].getHeight() / 2;
			position[0] += offsetX;
			position[1] += offsetY;
			break;
		case 2:
			// cos 90° leaves offsetX at 0 after the int cast and cos 0° is 1, so this bubble
			// starts straight below by the two half heights before the fixed fractions move it
			// left and up.
			offsetX = (int) ((bitmaps[0].getWidth() / 2 + bitmaps[index]
					.getWidth() / 2) * Math.cos(Math.toRadians(90)));
			offsetY = (int) ((bitmaps[0].getHeight() / 2 + bitmaps[index]
					.getHeight() / 2) * Math.cos(Math.toRadians(0)));

			offsetX -= bitmaps[index].getWidth() * 9 / 10;
			offsetY -= bitmaps[index].getHeight() * 7 / 10;
			position[0] += offsetX;
			position[1] += offsetY;
			break;
		case 3:
			offsetX = -bitmaps[0].getWidth() / 2;
			offsetY = 0;
			offsetX -= bitmaps[index].getWidth();
			offsetY -= bitmaps[index].getHeight() * 4 / 10;

			offsetX += bitmaps[index].getWidth() * 2 / 10;
			position[0] += offsetX;
			position[1] += offsetY;
			break;
		case 4:
			offsetX = bitmaps[0].getWidth();
			offsetY = 0;
			offsetX -= bitmaps[index].getWidth();
			offsetY -= bitmaps[index].getHeight() * 7 / 10;

			position[0] += offsetX;
			position[1] += offsetY;
			break;
		case 5:
			// Cases 5 to 7 share this 45° distance, the centre's half size plus twice this
			// bubble's size, and differ only in sign and the corrections after it.
			offsetX = (int) ((bitmaps[0].getWidth() / 2 + bitmaps[index]
					.getWidth() * 2) * Math.cos(Math.toRadians(45)));

			offsetY = (int) ((bitmaps[0].getHeight() / 2 + bitmaps[index]
					.getHeight() * 2) * Math.sin(Math.toRadians(45)));

			offsetX = -offsetX;
			offsetX -= bitmaps[index].getWidth();
			offsetY -= bitmaps[index].getHeight();
			position[0] += offsetX;
			position[1] += offsetY;
			break;
		case 6:
			offsetX = (int) ((bitmaps[0].getWidth() / 2 + bitmaps[index]
					.getWidth() * 2) * Math.cos(Math.toRadians(45)));

			offsetY = (int) ((bitmaps[0].getHeight() / 2 + bitmaps[index]
					.getHeight() * 2) * Math.sin(Math.toRadians(45)));

			offsetX -= bitmaps[index].getWidth();
			offsetY += bitmaps[index].getHeight() / 2;

			position[0] += offsetX;
			position[1] += offsetY;
			break;
		case 7:
			offsetX = (int) ((bitmaps[0].getWidth() / 2 + bitmaps[index]
					.getWidth() * 2) * Math.cos(Math.toRadians(45)));

			offsetY = (int) ((bitmaps[0].getHeight() / 2 + bitmaps[index]
					.getHeight() * 2) * Math.sin(Math.toRadians(45)));

			offsetX += bitmaps[index].getWidth();
			offsetY -= bitmaps[index].getHeight() * 7 / 3;
			position[0] += offsetX;
			position[1] += offsetY;
			break;
		default:
			break;
		}
		return position;
	}

	public void drawWrappedText(String text, int x, int y, Canvas canvas,
			int size, int paparWidth) {
		paint.setTypeface(Typeface.SERIF);
		paint.setTextSize(size);
		paint.setColor(Color.BLACK);
		paint.setTextAlign(Align.CENTER);
		String strings[] = wrapText(text, paint, paparWidth);
		if (strings.length == 1) {
			canvas.drawText(text, x, y, paint);
		} else {
			for (int i = 0; i < strings.length; i++) {
				// Lines go downward from the bubble centre one text size apart, so three lines
				// have baselines at y, y + size and y + 2 × size.
				canvas.drawText(strings[i], x, y + i * size, paint);
			}
		}
	}

	public void drawBitmapAt(Bitmap bitmap, float x, float y, Canvas canvas) {
		canvas.drawBitmap(bitmap, x, y, paint);
	}

	@Override
	public void onDraw(Canvas canvas) {
		prepareLayout();
		// Bubble i's text shrinks 2 px per index, so with textSize 33 bubble 7 uses 19 px, and the
		// wrap width is the bubble width less 20 px.
		for (int i = 0; i < 8; i++) {
			int[] position = computePosition(i);
			drawBitmapAt(bitmaps[i], position[0], position[1], canvas);
			drawWrappedText(texts[i], position[0] + bitmaps[i].getWidth() / 2,
					position[1] + bitmaps[i].getHeight() / 2, canvas, textSize
							- i * 2, bitmaps[i].getWidth() - 20);
		}
	}

	public void setTextArray(String... texts) {
		// Only the first eight values are copied; a shorter argument leaves the later texts as
		// they were.
		int length = texts.length >= this.texts.length ? this.texts.length
				: texts.length;
		for (int i = 0; i < length; i++) {
			this.texts[i] = texts[i];
		}

		invalidate();
	}

	/**
	 * Splits the content into lines that each fit within the given width.
	 * 
	 * @param content
	 * @param paint
	 * @param width
	 * @return
	 */
	private String[] wrapText(String content, Paint paint, float width) {
		int contentLength = content.length();
		float contentWidth = paint.measureText(content);
		String[] result = null;

		// Text that already fits comes back as one element; otherwise the loop grows a window one
		// character at a time.
		if (contentWidth <= width) {
			result = new String[] { content };
		} else {
			int line = (int) Math.ceil(contentWidth / width);
			List<String> textList = new ArrayList<String>();

			int istart = 0;
			int iend = 1;
			// E.g. "abcdefg" at 10 px per character with width 35 yields "abc", "def" and "g".
			for (int i = 0; i < contentLength; i++) {
				float currentWidth = paint.measureText(content, istart, iend);
				// A line is closed before the character that makes it wider than width, which
				// starts the next line (a single character wider than width stays on its own).
				if (currentWidth > width && iend - 1 > istart) {
					textList.add((String) content.subSequence(istart, iend - 1));
					istart = iend - 1;
				}

				// The last character flushes the open line, so the text after the final break is
				// kept.
				if (iend == contentLength) {
					textList.add((String) content.subSequence(istart, iend));
					break;
				}
				iend++;
			}

			result = new String[textList.size()];
			textList.toArray(result);
			textList.clear();
			return result;
		}

		return result;
	}
}
