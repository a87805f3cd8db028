/*
 * Draws a centre slot and six surrounding slots, each outer one joined to the centre by a line
 * bitmap with a rotated label, filled from items that each name their own slot. Every onDraw
 * reloads and rescales the resource bitmaps in prepareLayout before computeSlotPosition, drawSlot
 * and drawItem use the resulting sizes and radius. Lines and labels are drawn in one pass and item
 * images in a second, so the images cover the line ends. addItem and setItems start downloads
 * through the Universal Image Loader, and updateItemImage stores each finished image on the item
 * for its slot.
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Draws a centre item surrounded by up to six related items, each joined to
 * the centre by a labelled line.
 */
public class RelationView extends View {
	int centerResId = R.drawable.watch_bmp;
	int lineResId = R.drawable.line_h;
	/**
	 * The placeholder image; its size after scaling sets the box that every slot is laid out and
	 * fitted to.
	 */
	int unknownResId = R.drawable.watch_unknown;
	int titleBgResId = R.drawable.watch_title_bg;
	private int viewWidth = 0;
	private int viewHeight = 0;
	private Bitmap centerBitmap = null;
	private Bitmap lineBitmap = null;
	private Bitmap unknownBitmap = null;
	private Bitmap titleBgBitmap = null;

	private int unknownWidth = 0;
	private int unknownHeight = 0;
	private int lineWidth = 0;
	private int lineHeight = 0;
	/**
	 * Distance from the view centre to the centres of slots 2, 3, 5 and 6.
	 */
	private int radius = 0;
	/**
	 * Set again on each layout: 1 when the view has room, else the shrink that fits.
	 */
	private float scale = 1;
	private int textColor = Color.WHITE;
	private int textSize = 11;

	/**
	 * Held only around the invalidate calls in addItem, setItems and updateItemImage.
	 */
	private final Object lock = new Object();
	Paint paint;

	/**
	 * Null until addItem or setItems; list order does not matter for drawing, since each item is
	 * placed by its own slot.
	 */
	ArrayList<RelationItem> items;

	public RelationView(Context context) {
		super(context);
	}

	public RelationView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray attributes = context.obtainStyledAttributes(attrs,
				R.styleable.WatchView);
		// In pixels. The one-argument constructor keeps 11.
		textSize = attributes.getDimensionPixelSize(R.styleable.WatchView_watchTextSize, 14);
		attributes.recycle();
	}

	/**
	 * Loads the bitmaps, scales them to fit the view and computes the
	 * distance from the centre to the outer slots.
	 */
	private void prepareLayout() {
		initPaint();
		viewWidth = getWidth();
		viewHeight = getHeight();

		// The bitmaps are fetched from resources on each layout, so scaling starts from their
		// loaded sizes each time rather than compounding.
		centerBitmap = ((BitmapDrawable) getContext().getResources()
				.getDrawable(centerResId)).getBitmap();

		unknownBitmap = ((BitmapDrawable) getContext().getResources()
				.getDrawable(unknownResId)).getBitmap();

		titleBgBitmap = ((BitmapDrawable) getContext().getResources()
				.getDrawable(titleBgResId)).getBitmap();
		unknownWidth = unknownBitmap.getWidth();
		unknownHeight = unknownBitmap.getHeight();

		lineBitmap = ((BitmapDrawable) getContext().getResources().getDrawable(
				lineResId)).getBitmap();
		lineWidth = lineBitmap.getWidth();
		lineHeight = lineBitmap.getHeight();

		// Three slot widths and two line widths must fit with a 50 px margin, in height as well
		// (using the line width there too); e.g. 120 px slots and a 100 px line need 560, so a 500
		// × 800 view gets min(450 / 560, 750 / 560) ≈ 0.80.
		if (viewWidth - 50 > unknownWidth * 3 + lineWidth * 2
				&& viewHeight - 50 > unknownHeight * 3 + lineWidth * 2) {
			scale = 1;
		} else {
			scale = Math.min((float) (viewWidth - 50)
					/ (unknownWidth * 3 + lineWidth * 2), (float) (viewHeight - 50)
					/ (unknownHeight * 3 + lineWidth * 2));
		}

		if (scale != 1) {
			centerBitmap = scaleBitmap(centerBitmap, scale);
			unknownBitmap = scaleBitmap(unknownBitmap, scale);
			titleBgBitmap = scaleBitmap(titleBgBitmap, scale);
			unknownWidth = unknownBitmap.getWidth();
			unknownHeight = unknownBitmap.getHeight();

			lineBitmap = scaleBitmap(lineBitmap, scale);
			lineWidth = lineBitmap.getWidth();
			lineHeight = lineBitmap.getHeight();
		}

		// Halves use integer division; e.g. 120 × 120 slots with a 100 px line give 60 / sin 30° =
		// 120, plus 60 / sin 60° ≈ 69, less 18, plus 100, for a radius of 271.
		radius = (int) (unknownWidth / 2 / Math.sin(Math.toRadians(30)))
				+ (int) (unknownHeight / 2 / Math.sin(Math.toRadians(60))) - 18
				+ lineWidth;
	}

	/**
	 * Scales the bitmap by the same ratio in both directions.
	 * 
	 * @param bitmap
	 * @param ratio
	 * @return
	 */
	private Bitmap scaleBitmap(Bitmap bitmap, float ratio) {
		Matrix matrix = new Matrix();
		matrix.postScale(ratio, ratio);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

	/**
	 * Scales the bitmap by separate x and y ratios.
	 * 
	 * @param bitmap
	 * @param xRatio
	 * @param yRatio
	 * @return
	 */
	private Bitmap scaleBitmapXY(Bitmap bitmap, float xRatio, float yRatio) {
		Matrix matrix = new Matrix();
		matrix.postScale(xRatio, yRatio);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

	public void initPaint() {
		paint = new Paint();
		paint.setColor(Color.BLACK);
	}

	public void drawText(String text, float x, float y, Canvas canvas) {
		paint.setColor(textColor);
		canvas.drawText(text, x, y, paint);
	}

	public void drawBitmapAt(Bitmap bitmap, float x, float y, Canvas canvas) {
		canvas.drawBitmap(bitmap, x, y, paint);
	}

	public void drawBitmapWithMatrix(Bitmap bitmap, Matrix matrix, Canvas canvas) {
		canvas.drawBitmap(bitmap, matrix, paint);
	}

	public void drawBitmapRotated(Bitmap bitmap, float x, float y,
			Canvas canvas, Matrix matrix) {
		canvas.drawBitmap(bitmap, x, y, paint);
	}

	/**
	 * Returns the centre point of the given slot; slot 0 is the view centre.
	 * 
	 * @param slot
	 * @return
	 */
	private int[] computeSlotPosition(int slot) {
		int[] center = new int[] { viewWidth / 2, viewHeight / 2 };
		switch (slot) {
		case 1:
			// Slots 1 and 4 lie on the horizontal through the centre, one line width plus one slot
			// width less 10 px away (210 px with the sizes above), not at the radius.
			center[0] = center[0] - lineWidth + 10 - unknownWidth;
			break;
		case 2:
			// Slots 2 and 3 lie above and slots 5 and 6 below, each 30° off the vertical; a radius
			// of 271 puts them 135 px across and 234 px up or down.
			center[0] = center[0] - (int) (radius * Math.sin(Math.toRadians(30)));
			center[1] = center[1] - (int) (radius * Math.sin(Math.toRadians(60)));
			break;
		case 3:
			center[0] = center[0] + (int) (radius * Math.sin(Math.toRadians(30)));
			center[1] = center[1] - (int) (radius * Math.sin(Math.toRadians(60)));

			break;
		case 4:
			center[0] = center[0] + lineWidth - 10 + unknownWidth;
			break;
		case 5:
			center[0] = center[0] + (int) (radius * Math.sin(Math.toRadians(30)));
			center[1] = center[1] + (int) (radius * Math.sin(Math.toRadians(60)));
			break;
		case 6:
			center[0] = center[0] - (int) (radius * Math.sin(Math.toRadians(30)));
			center[1] = center[1] + (int) (radius * Math.sin(Math.toRadians(60)));
			break;
		default:
			break;
		}
		return center;
	}

	/**
	 * Draws the line between a slot and the centre, with its label.
	 * 
	 * @param canvas
	 * @param slot
	 * @param content
	 */
	public void drawSlot(Canvas canvas, int slot, String content) {
		int[] position = computeSlotPosition(slot);
		// The offsets below move from the slot centre to near the edge of the slot image that
		// faces the centre, where the line starts.
		Bitmap drawBitmap = lineBitmap;
		int offsetX = 0;
		int offsetY = 0;

		int offsetWidth = unknownWidth / 2;
		int offsetHeight = unknownHeight / 2;

		switch (slot) {
		case 1:
			offsetX = unknownWidth - 5;
			offsetY = offsetHeight - 1;

			drawBitmapAt(drawBitmap, position[0] - offsetWidth + offsetX,
					position[1] - offsetHeight + offsetY, canvas);
			drawRotatedLabel(canvas, content,	position[0] - offsetWidth + offsetX, position[1]
					- offsetHeight + offsetY, 0);
			break;
		case 2:
			offsetX = offsetWidth - 1;
			offsetY = offsetHeight - 1;
			Matrix matrix = new Matrix();
			// The line is rotated about its own top-left corner and then moved, so that corner
			// lands on the start point.
			matrix.postRotate(60, 0, 0);
			matrix.postTranslate(position[0] + offsetX, position[1] + offsetY);
			drawBitmapWithMatrix(lineBitmap, matrix, canvas);
			drawRotatedLabel(canvas, content, position[0] + offsetX, position[1] + offsetY, 60);
			break;
		case 3:
			offsetX = -offsetWidth + 1;
			offsetY = offsetHeight - 1;
			Matrix matrix3 = new Matrix();
			matrix3.postRotate(120, 0, 0);
			matrix3.postTranslate(position[0] + offsetX, position[1] + offsetY);
			drawBitmapWithMatrix(lineBitmap, matrix3, canvas);
			// An angle of 480 turns the canvas the same as 120, matching the line; likewise 240
			// for slot 5 matches its -120.
			drawRotatedLabel(canvas, content,position[0] + offsetX,  position[1] + offsetY, 480);
			break;
		case 4:
			offsetX = -offsetWidth;
			offsetY = -offsetHeight;

			offsetX = offsetX - lineWidth + 5;
			offsetY = offsetY + offsetHeight - 1;
			drawBitmapAt(drawBitmap, position[0] + offsetX, position[1] + offsetY, canvas);
			drawRotatedLabel(canvas, content, position[0] + offsetX, position[1] + offsetY, 0);
			break;
		case 5:
			offsetX = -offsetWidth;
			offsetY = -offsetHeight;
			Matrix matrix5 = new Matrix();
			matrix5.postRotate(-120, 0, 0);
			matrix5.postTranslate(position[0] + offsetX, position[1] + offsetY);
			drawBitmapWithMatrix(lineBitmap, matrix5, canvas);
			drawRotatedLabel(canvas, content, position[0] + offsetX, position[1] + offsetY, 240);
			break;
		case 6:
			offsetX = offsetWidth;
			offsetY = -offsetHeight;
			Matrix matrix6 = new Matrix();
			matrix6.postRotate(-60, 0, 0);
			matrix6.postTranslate(position[0] + offsetX, position[1] + offsetY);
			drawBitmapWithMatrix(lineBitmap, matrix6, canvas);
			drawRotatedLabel(canvas, content, position[0] + offsetX, position[1] + offsetY, -60);
			break;
		default:
			break;
		}
	}

	/**
	 * Draws a white, centred title.
	 * 
	 * @param canvas
	 * @param title
	 * @param x
	 * @param y
	 */
	public void drawLabel(Canvas canvas, String title, int x, int y) {
		paint.setTypeface(Typeface.SERIF);
		paint.setTextSize(textSize);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Align.CENTER);
		canvas.drawText(title, x, y, paint);
	}

	/**
	 * Draws a black label along a line, rotated around the line's start.
	 * 
	 * @param canvas
	 * @param title
	 * @param offsetX
	 * @param offsetY
	 * @param offsetAngle
	 */
	public void drawRotatedLabel(Canvas canvas, String title, int offsetX,
			int offsetY, int offsetAngle) {
		paint.setTypeface(Typeface.SERIF);
		paint.setTextSize(textSize);
		paint.setColor(Color.BLACK);
		paint.setTextAlign(Align.CENTER);
		// The canvas is turned back by the same angle afterwards, so later drawing is not left
		// rotated.
		if (offsetAngle != 0) {
			canvas.rotate(offsetAngle, offsetX, offsetY);
		}
		// The text is centred half a line width along the line and one text size below it.
		canvas.drawText(title, offsetX + lineWidth / 2, offsetY + textSize,
				paint);
		if (offsetAngle != 0) {
			canvas.rotate(-offsetAngle, offsetX, offsetY);
		}
	}

	/**
	 * Draws a bitmap centred on a slot and, when content is given, a title
	 * banner over its lower part.
	 * 
	 * @param canvas
	 * @param slot
	 * @param content
	 * @param bitmap
	 */
	public void drawItem(Canvas canvas, int slot, String content, Bitmap bitmap) {
		int[] position = computeSlotPosition(slot);
		int offsetWidth = 0;
		int offsetHeight = 0;
		offsetWidth = bitmap.getWidth()/ 2;
		offsetHeight = bitmap.getHeight() / 2;

		int offsetX = 0;
		int offsetY = 0;

		// The bitmap is centred on its slot point; a slot outside 1 to 6 falls back to the view
		// centre.
		offsetX = position[0] - offsetWidth;
		offsetY = position[1] - offsetHeight;

		switch (slot) {
		case 0:
			offsetX = position[0] - offsetWidth;
			offsetY = position[1] - offsetHeight;
			break;
		case 1:
			offsetX = position[0] - offsetWidth;
			offsetY = position[1] - offsetHeight;
			break;
		case 2:
			offsetX = position[0] - offsetWidth;
			offsetY = position[1] - offsetHeight;
			break;
		case 3:
			offsetX = position[0] - offsetWidth;
			offsetY = position[1] - offsetHeight;
			break;
		case 4:
			offsetX = position[0] - offsetWidth;
			offsetY = position[1] - offsetHeight;
			break;
		case 5:
			offsetX = position[0] - offsetWidth;
			offsetY = position[1] - offsetHeight;
			break;
		case 6:
			offsetX = position[0] - offsetWidth;
			offsetY = position[1] - offsetHeight;
			break;
		default:
			break;
		}

		drawBitmapAt(bitmap, offsetX, offsetY, canvas);
		if (content != null && !content.equals("")) {
			// The banner is placed from centerBitmap's size, the bitmap onDraw passes with a name;
			// e.g. a 140 px centre bitmap, 120 px slots and a 30 px banner put it 10 px right and
			// 100 px down.
			offsetX = offsetX + (centerBitmap.getWidth() - unknownWidth) / 2;
			offsetY = offsetY + (centerBitmap.getHeight() - unknownHeight) / 2
					+ unknownHeight - titleBgBitmap.getHeight();

			drawBitmapAt(titleBgBitmap, offsetX, offsetY, canvas);
			drawLabel(canvas, content, offsetX + unknownWidth / 2, offsetY
					+ titleBgBitmap.getHeight() - 2 );
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		prepareLayout();
		if (items == null || items.size() <= 0) {

			// No items: draw empty lines and placeholder images in every slot
			for (int i = 1; i < 7; i++) {
				drawSlot(canvas, i, "");
			}

			for (int i = 0; i < 7; i++) {
				drawItem(canvas, i, "", unknownBitmap);
			}
			return;
		}

		for (RelationItem item : items) {

			// Lines are drawn for every item except those at slot -1 or 0.
			if ((item.getSlot() == -1 && item.getSlot() <= 6)
					|| item.getSlot() == 0) {
				continue;
			}

			drawSlot(canvas, item.getSlot(), item.getTitle());
		}

		// Runs after every line is drawn, and includes the centre item.
		for (RelationItem item : items) {
			if ((item.getSlot() == -1 && item.getSlot() <= 6)) {
				continue;
			}

			if (item.getBitmap() != null) {
				Bitmap newBitmap = item.getBitmap();
				// Only the width is tested; a wider image is stretched to the slot size in both
				// directions and saved on the item, so later draws find it already fitted.
				if (newBitmap.getWidth() > unknownWidth) {
					newBitmap = scaleBitmapXY(newBitmap, Float.valueOf(unknownWidth)
							/ newBitmap.getWidth(),
							(Float.valueOf(unknownHeight))
									/ newBitmap.getHeight());
					item.setBitmap(newBitmap);
				}
				// The loaded image goes first and centerBitmap is drawn over it, carrying the name
				// banner.
				drawItem(canvas, item.getSlot(), "", newBitmap);
				drawItem(canvas, item.getSlot(), item.getName(), centerBitmap);
			} else {
				// Until an image arrives, or if it never does, the placeholder is shown.
				drawItem(canvas, item.getSlot(), "", unknownBitmap);
			}
		}
	}

	public void addItem(RelationItem item) {
		if (items == null) {
			// 7 is only the initial capacity. add(index, …) inserts and shifts later items; a slot
			// past the current size appends, since each item is drawn at its own slot.
			items = new ArrayList<RelationItem>(7);
		}
		// Unlike setItems, slots of 7 or more are kept here; they draw no line and their image
		// lands at the view centre.
		if (item.getSlot() == -1) {
			return;
		} else {
			items.add(Math.min(item.getSlot(), items.size()), item);
			// The downloaded result is matched back to an item by slot, not by item.
			if (item.getImageUrl() != null && !"".equals(item.getImageUrl())
					&& item.getBitmap() == null) {
				loadImage(item.getImageUrl(), item.getSlot());
			}

			synchronized (lock) {
				invalidate();
			}
			return;
		}
	}

	public void setItems(List<RelationItem> relationItems) {
		if (items == null) {
			items = new ArrayList<RelationItem>(7);
		}
		// The new list replaces the items shown so far.
		items.clear();

		int showIndex = 0;
		int length = relationItems == null ? 0 : relationItems.size();
		// A null or empty list returns after clearing, without asking for a redraw.
		if (relationItems == null || length == 0) {
			return;
		} else {
			// Besides the centre item, only one randomly chosen slot loads its image
			if (length < 4) {
				showIndex = 0;
			} else {
				// E.g. six items and a draw of 45 give slot 3, while 42 gives 0, which becomes 4;
				// with fewer than four items only the centre loads.
				showIndex = new Random().nextInt(100) % length;
				if (showIndex == 0) {
					showIndex = 4;
				}
			}
		}

		for (RelationItem item : relationItems) {
			if (item.getSlot() == -1 || item.getSlot() >= 7) {
				continue;
			} else {
				items.add(Math.min(item.getSlot(), items.size()), item);
				if (item.getImageUrl() != null
						&& !"".equals(item.getImageUrl())
						&& item.getBitmap() == null
						&& (item.getSlot() == 0 || showIndex == item.getSlot())) {
					loadImage(item.getImageUrl(), item.getSlot());
				}
			}
		}

		synchronized (lock) {
			invalidate();
		}
	}

	/**
	 * Only the first item with this slot gets the bitmap; if none has it, the bitmap is dropped
	 * but a redraw is still requested.
	 */
	private void updateItemImage(int slot, Bitmap bitmap) {
		if (items != null) {
			for (RelationItem item : items) {
				if (item.getSlot() == slot) {
					item.setBitmap(bitmap);
					break;
				}
			}
		}

		synchronized (lock) {
			invalidate();
		}

	}

	private void loadImage(String imageUrl, int slot) {
		ImageLoader.getInstance().loadImage(imageUrl,
				this.new ImageLoadListener(slot));
	}

	public class ImageLoadListener implements ImageLoadingListener {
		private int slot = -1;

		public ImageLoadListener(int slot) {
			this.slot = slot;
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason reason) {

		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// Failed or cancelled downloads leave the item without a bitmap, so its slot keeps the
			// placeholder.
			updateItemImage(slot, loadedImage);

		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}

	}
}
