/*
 * A grid whose height grows to fit every row, and whose cells can be reordered by dragging. Each
 * press seen in onInterceptTouchEvent records its coordinates and installs a long-click listener
 * that carries the press. startDrag puts a scaled copy of the cell into its own window above the
 * screen, and that copy follows the finger. While that copy exists and hoverPosition is not -1,
 * onTouchEvent moves it on each move and calls handleDragMove. handleDragMove hides the starting
 * cell and slides the cells between start and drop by one slot. On release it removes the copy and
 * flags the adapter as finished, and resetDragMode clears that flag.
 */
package com.teldanex.miss8.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.teldanex.miss8.activity.base.ChannelGridAdapter;

/**
 * 搜索页面的 管理切换栏目
 */
@Deprecated
public class SeekChannelGridView extends GridView {

	/**
	 * 按下x
	 */
	public int downX;
	
	/**
	 * 按下y
	 */
	public int downY;
	/**
	 * 上次的x
	 */
	public int lastX;
	/**
	 * 上次的Y
	 */
	public int lastY;

	/**
	 * 移动视图
	 */
	private View dragView = null;
	
	/**
	 * 父布局
	 */
	ViewGroup dragParent = null;
	
	/**
	 * 窗口控制
	 */
	private WindowManager windowManager = null;
	/**
	 * 窗口拖动参数
	 */
	private WindowManager.LayoutParams dragLayoutParams = null;

	/**
	 * 悬停视图(the item in the position pointed to dragged item)
	 */
	public int hoverPosition;
	/**
	 * 放置的视图点
	 */
	int dropPosition;
	/**
	 * 开始拖动的点
	 */
	int dragStartPosition;
	/**
	 * 开始的偏移量
	 */
	int touchOffsetX;
	/**
	 * Subtracted from the raw touch point in startDrag and updateDragPosition, so the floating
	 * copy keeps the same offset from the finger throughout the drag.
	 */
	int touchOffsetY;
	/**
	 * View的高度和宽度
	 */
	int itemHeight;
	/**
	 * Used as divisors in handleDragMove to express the spacing as a fraction of one cell. They
	 * must be non-zero before a drag moves.
	 */
	int itemWidth;
	/**
	 * 数量
	 */
	int itemCount;
	
	/**
	 * 拖动前的节点
	 */
	int pendingIndex;
	
	/**
	 * x和Y的偏移量
	 */
	int gapX;
	int gapY;
	int tempIndex;
	/**
	 * 动画位置
	 */
	private int animatedPosition;

	/**
	 * 上下文
	 */
	private Context context;
	
	/**
	 * 震动的
	 */
	Vibrator vibrator;

	/**
	 * 移动到放置点的动画信息
	 */
	String lastAnimationInfo;

	/**
	 * 缩放的比例
	 */
	private double dragScale = 1.2;
	/**
	 * 列数
	 */
	int columnCount = 4;

	/**
	 * 是否锁定到Grid View(是否可拖动)
	 */
	boolean reorderLocked = false;

	/**
	 * 间距的像素
	 */
	private int horizontalSpacingPx = 15;
	/**
	 * These start as dp values and hold pixels only after init has converted them.
	 */
	private int verticalSpacingPx = 15;

	/**
	 * @param context
	 *            上下文对象
	 */
	public SeekChannelGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * @param context
	 *            上下文对象
	 */
	public SeekChannelGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public SeekChannelGridView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * 初始化
	 */
	public void init(Context context) {
		this.context = context;
		this.vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		// Turns the 15 in horizontalSpacingPx and verticalSpacingPx from dp into pixels. At density
		// 2.0 that gives 30 px.
		horizontalSpacingPx = dpToPx(context, horizontalSpacingPx);
		verticalSpacingPx = dpToPx(context, verticalSpacingPx);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		int action = ev.getAction();
		// A new listener is set on every press so that the long-press handler receives the
		// coordinates of this press.
		if (action == MotionEvent.ACTION_DOWN) {
			this.downX = (int) ev.getX();
			this.downY = (int) ev.getY();
			lastX = (int) ev.getX();
			lastY = (int) ev.getY();
			setItemLongClickListener(ev);
		}
		// Interception is left entirely to GridView; this method only records state.
		return super.onInterceptTouchEvent(ev);

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// Until startDrag has created the floating copy and a hover position is set, touches get
		// plain GridView handling.
		if (dragView == null || hoverPosition == -1) {
			return super.onTouchEvent(ev);
		}

		// GridView still receives every event, so its own press and scroll state stays consistent
		// during a drag.
		boolean handled = super.onTouchEvent(ev);
		int action = ev.getAction();
		int x = (int) ev.getX();
		int y = (int) ev.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			//点击的时候
			downX = (int) ev.getX();
			lastX = (int) ev.getX();
			downY = (int) ev.getY();
			lastY = (int) ev.getY();
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			//抬起的时候
			removeDragView();
			finishDrag(x, y);
			requestDisallowInterceptTouchEvent(false);
			break;
		case MotionEvent.ACTION_MOVE:
			updateDragPosition(x, y, (int) ev.getRawX(), (int) ev.getRawY());
			// When locked, the copy still follows the finger, but the cells do not shift.
			if (!reorderLocked)
				handleDragMove(x, y);
			int id = pointToPosition(x, y);
			if (id != -1) {
			}
			break;
		}

		return handled;

	}

	/**
	 * 更新拖动位置
	 * 
	 * @param rawX
	 *            屏幕上的x
	 * @param rawY
	 *            屏幕上的y
	 */
	private void updateDragPosition(int x, int y, int rawX, int rawY) {
		if (dragView != null) {
			dragLayoutParams.alpha = 0.6f;
			// Uses screen coordinates, matching FLAG_LAYOUT_IN_SCREEN in startDrag.
			dragLayoutParams.x = rawX - touchOffsetX;
			dragLayoutParams.y = rawY - touchOffsetY;
			windowManager.updateViewLayout(dragView, dragLayoutParams);
		}
	}

	/**
	 * 完成拖动
	 */
	private void finishDrag(int x, int y) {
		// Gives INVALID_POSITION (-1) when the release point is not over a cell.
		dropPosition = pointToPosition(x, y);

		// The adapter must be a ChannelGridAdapter, or this cast throws.
		ChannelGridAdapter adapter = ((ChannelGridAdapter) getAdapter());
		adapter.setDragFinished(true);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 设置长按事件
	 */
	public void setItemLongClickListener(MotionEvent ev) {
		setOnItemLongClickListener(new ChannelItemLongClickListener(this, ev));
	}

	/**
	 * 开始拖动
	 */
	public void startDrag(Bitmap bm, int x, int y) {
		// Clears any earlier copy so that at most one drag window exists.
		removeDragView();
		dragLayoutParams = new WindowManager.LayoutParams();
		dragLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		dragLayoutParams.x = x - touchOffsetX;
		dragLayoutParams.y = y - touchOffsetY;

		// A 100×80 bitmap with the 1.2 scale gives a 120×96 window.
		dragLayoutParams.width = (int) (dragScale * bm.getWidth());
		dragLayoutParams.height = (int) (dragScale * bm.getHeight());
		// The window is neither focusable nor touchable, so touches keep reaching this grid, which
		// moves the window.
		dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		dragLayoutParams.format = PixelFormat.TRANSLUCENT;
		dragLayoutParams.windowAnimations = 0;

		ImageView dragImageView = new ImageView(getContext());
		dragImageView.setImageBitmap(bm);
		windowManager = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		windowManager.addView(dragImageView, dragLayoutParams);
		dragView = dragImageView;
	}

	/**
	 * 移除拖动视图
	 */
	private void removeDragView() {
		if (dragView != null) {
			windowManager.removeView(dragView);
			dragView = null;
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Passing MAX_VALUE >> 2 with AT_MOST lets every row be measured at full height. The shift
		// keeps the size clear of the two high bits that MeasureSpec uses for the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	/**
	 * 重置拖放模式。
	 */
	final void resetDragMode() {
		((ChannelGridAdapter) getAdapter()).setDragFinished(false);
	}

	/**
	 * 创造移动动画
	 * 
	 * @param distanceX
	 *            x偏移量（相对自身宽度）
	 * @param distanceY
	 *            偏移量Y（相对自身高度）
	 */
	public Animation createMoveAnimation(float distanceX, float distanceY) {
		// RELATIVE_TO_SELF means a distance of 1 moves the cell by its own width or height.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, distanceX,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, distanceY);

		// The cells stay at their shifted spots after the 300 ms run. Only the drawing moves, not
		// the layout.
		animation.setFillAfter(true);
		animation.setDuration(300);
		return animation;
	}

	/**
	 * 对拖放事件作出反应
	 */
	public void handleDragMove(int x, int y) {
		final int DISTANCE_OFFEST = 1;
		int currentPosition = pointToPosition(x, y);

		// 前两个位置、无效位置和当前悬停位置不处理
		if (currentPosition <= DISTANCE_OFFEST
				|| currentPosition == AdapterView.INVALID_POSITION
				|| currentPosition == hoverPosition) {
			return;
		}
		dropPosition = currentPosition;

		if (hoverPosition != dragStartPosition) {
			// After this step, hoverPosition always equals dragStartPosition, so the next test
			// always passes and moveTotal becomes dropPosition - dragStartPosition.
			hoverPosition = dragStartPosition;
		}

		int moveTotal = 0;
		if (hoverPosition == dragStartPosition || hoverPosition != dropPosition) {
			moveTotal = dropPosition - hoverPosition;
		}

		if (moveTotal != 0) {

			// The sign is dropped here; the loop reads the direction again from dropPosition -
			// hoverPosition.
			moveTotal = Math.abs(moveTotal);

			if (currentPosition != hoverPosition) {
				((ViewGroup) getChildAt(hoverPosition))
						.setVisibility(View.INVISIBLE);

				float distanceX = 0, distanceY = 0;
				// One slot step in cell widths. With 30 px spacing and 150 px cells this gives
				// 1.2.
				float x_vlaue = (float) horizontalSpacingPx / itemWidth + 1;

				float y_vlaue = (float) verticalSpacingPx / itemHeight + 1;
				Log.d("x_vlaue", "x_vlaue = " + x_vlaue);

				for (int i = 0; i < moveTotal; i++) {

					if (dropPosition - hoverPosition > 0) {
						animatedPosition = hoverPosition + i + 1;

						// With 4 columns, dragging from 5 to 9: cell 6 shares row 1 and shifts one
						// step left. Cell 8 starts row 2, so it moves 3 steps right and 1 row up,
						// into slot 7. Cell 9 shifts one step left.
						if (hoverPosition / columnCount == animatedPosition / columnCount) {
							distanceX = -x_vlaue;
							distanceY = 0;
						} else if (animatedPosition % columnCount == 0) {
							distanceX = x_vlaue * (columnCount - 1);
							distanceY = -y_vlaue;
						} else {
							distanceX = -x_vlaue;
							distanceY = 0;
						}
					} else {
						animatedPosition = hoverPosition - i - 1;

						// With 4 columns, dragging from 9 to 5: cell 8 shifts one step right. Cell
						// 7 ends row 1, so it moves 3 steps left and 1 row down, into slot 8. Cell
						// 6 shifts one step right.
						if (hoverPosition / columnCount == animatedPosition / columnCount) {
							distanceX = x_vlaue;
							distanceY = 0;
						} else if ((animatedPosition + 1) % columnCount == 0) {
							distanceX = -x_vlaue * (columnCount - 1);
							distanceY = y_vlaue;
						} else {
							distanceX = x_vlaue;
							distanceY = 0;
						}
					}
					// getChildAt takes a child index, so this treats adapter positions as child
					// indices. That holds while the first child is position 0.
					ViewGroup moveView = (ViewGroup) getChildAt(animatedPosition);
					Animation moveAnimation = createMoveAnimation(distanceX,
							distanceY);
					moveView.startAnimation(moveAnimation);
					if (animatedPosition == dropPosition) {
						lastAnimationInfo = moveAnimation.toString();
					}
					moveAnimation
							.setAnimationListener(new MoveAnimationListener(
									this));
				}
			}

		}

	}

	public static int dpToPx(Context context, float dp) {
		// Rounds to the nearest pixel. For example, 15 dp at density 1.5 gives 22.5 + 0.5, which
		// is 23.
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	public static int pxToDp(Context context, float px) {
		// The inverse of dpToPx with the same rounding. For example, 30 px at density 2.0 gives
		// 15.
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (px / scale + 0.5f);
	}
}
