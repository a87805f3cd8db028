/*
 * A graph node whose position is driven by a Box2D body. initWithModel creates the body and starts
 * loading the node's image, and each update copies the body's position back into x and y in
 * pixels. Touch input is sorted into taps, double taps, drags and long presses. Drags move the
 * body through either a mouse joint or a set velocity, chosen by two static flags that apply to
 * all nodes. Taps are reported to the EventListener, and draw picks the crow, cross, loaded image
 * or default texture from the node's flags.
 */
package com.zentelio.discover.module;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;
import com.zentelio.discover.GameView;
import com.zentelio.discover.Var;
import com.zentelio.discover.interf.EventListener;

public class TuPuNode extends BaseNode implements ImageLoadingListener{
    /**
     * Milliseconds a finger must stay down without dragging before update treats it as a long
     * press.
     */
    private final static long LONG_PRESS_TIME_DELTA = 310; //长按时间

    /**
     * Static, so the choice applies to every node at once; with both false, setMouseJointTarget
     * moves bodies by velocity.
     */
    public static boolean USE_MOUSE_JOINT_MOVEBY = false;
    public static boolean USE_MOUSE_JOINT_DRAG = false;

    private GameView game_view;
    private GameData model;

    public boolean is_root_node = false;
    public boolean is_father_node = false;
    public boolean hidden = false;        //隐藏木星（有乌鸦图标）
    public boolean guessed_wrong = false; //猜错木星（有红叉图标）
    public boolean is_refreshing = false;
    public boolean is_dead = false;
    private int hidden_click_count = 0;

    private long touch_down_time;//up and down  时间戳
    private long last_touch_up_time;
    private float last_touch_x;
    private float last_touch_y;
    private float down_pos_x;
    private float down_pos_y;
    private EventListener event_listener;
    private TuPuNode father_node;

    /**
     * Node position in pixels that the current drag aims at.
     */
    private Vector2 previous_pos = new Vector2();
    /**
     * Set when a drag moved the body by velocity, so clearBodyVelocityIfDragOrMoveBy knows to stop
     * it.
     */
    private boolean force_transform_pos = false;

    private boolean is_grab = false;

    // 记录点击次数
    private int click_count = 0;

    private Paint  text_paint;//木星paint

    private Bitmap bitmap;//木星本身图片，只有指定后才显示。
    private Bitmap bitmap_background;//木星背景图片
    private Bitmap bitmap_default;//木星图片，本身图片为空时，显示该木星图片
    private Bitmap bitmap_hidden;//隐藏木星的图片。乌鸦
    private Bitmap bitmap_guessed_wrong;//猜错木星的图片 红叉

    private Body body;
    private MouseJoint joint;

    public TuPuNode(GameView game_view)
    {
        this.game_view = game_view;

        setWidthAndHeight(Var.TUPU_SIZE_WIDTH, Var.TUPU_SIZE_HEIGHT);//木星图片显示大小
    }

    /**
     * 隐藏木星点击次数
     */
    public int getHiddenClickCount()
    {
        return hidden_click_count;
    }

    /**
     * 增加隐藏木星点击次数
     */
    public void increaseHiddenClickCount()
    {
        ++hidden_click_count;
    }

    /**
     * 接受点击回调。
     */
    public void setEventListener(EventListener listener)
    {
        event_listener = listener;
    }

    /**
     * 木星的父木星
     */
    public TuPuNode getFatherNode()
    {
        return father_node;
    }

    /**
     * 木星的父木星
     */
    public void setFatherNode(TuPuNode father_node)
    {
        this.father_node = father_node;
    }

    /**
     * 木星数据模型
     */
    public GameData getModel()
    {
        return model;
    }

    /**
     * body
     */
    public Body getBody()
    {
        return body;
    }

    /**
     * 获得木星中心位置，由connection来调用
     */
    public Vector2 getRealPos() {
        // Returns temp_vector itself, so callers must read the values before the next call
        // overwrites them.
        return temp_vector.set(x, y);
    }

    public void update(float delta)
    {
        super.update(delta);

        if (body != null) {
            // Zeroing spin every frame keeps the box upright.
            body.setAngularVelocity(0);

            // getWorldPos returns a shared vector, so its values are copied into x and y at once.
            Vector2 pos = PhysicsWorld.getInstance().getWorldPos(body);

            //保持木星中心位置
            x = pos.x;
            y = pos.y;
        }

        if (is_touching) {
            long time_delta = System.currentTimeMillis() - touch_down_time;

            // Reached only while is_touching is set; a 10 pixel move clears it, so drags never
            // turn into long presses. After touchCancel the later touchUp finds no active gesture
            // and returns false.
            if (time_delta > LONG_PRESS_TIME_DELTA) { //触发长按
                longPressTupuNode();
                touchCancel();
            }
        }
    }

    public void clearBodyVelocityIfDragOrMoveBy()
    {
        // Without this, the body would keep drifting after a velocity-driven drag; it is stopped
        // and given back the mass computed from its fixture.
        if (force_transform_pos && body != null) {
            force_transform_pos = false;

            body.setLinearVelocity(0, 0);
            body.resetMassData();
        }
    }
 								
	
	public void draw(Canvas canvas)
	{
        // hidden wins over guessed_wrong; a guessed-wrong node shows the crow with the cross on
        // top.
        if (hidden) {
            //绘制隐藏木星（乌鸦）
            if (bitmap_hidden != null) {
                canvas.drawBitmap(bitmap_hidden, x - width_half, y - height_half, paint);
            }
        } else if (guessed_wrong) {
            //绘制隐藏木星（乌鸦）
            if (bitmap_hidden != null) {
                canvas.drawBitmap(bitmap_hidden, x - width_half, y - height_half, paint);
            }
            //绘制猜错木星（红叉）
            if (bitmap_guessed_wrong != null) {
                canvas.drawBitmap(bitmap_guessed_wrong, x - width_half + Var.STAR_OFFSET_X, y - height_half + Var.STAR_OFFSET_Y, paint);
            }
        } else {
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, x - width_half + Var.STAR_OFFSET_X, y - height_half + Var.STAR_OFFSET_Y, paint);
            } else {
                // The default texture stands in until the image loader delivers the node's own
                // bitmap.
                canvas.drawBitmap(bitmap_default, x - width_half + Var.STAR_OFFSET_X, y - height_half + Var.STAR_OFFSET_Y, paint);
            }
            if (bitmap_background != null) {
                // Drawn after the image, so the background frame lies on top of it.
                canvas.drawBitmap(bitmap_background, x - width_half, y - height_half, paint);
            }
            if (name != null) {
                // The name sits STAR_TEXT_OFFSET above the bottom edge.
                canvas.drawText(name, x, y + height_half - Var.STAR_TEXT_OFFSET, text_paint);
            }
        }
	}

	public void dispose()
	{
		// Only the loader's bitmap is recycled; textures passed to initWithModel are left alone.
		if (bitmap != null)
			bitmap.recycle();
		bitmap = null;
		disposeMouseJoint();
	}
	
	public boolean touchDown(float x, float y, int pointer)
	{
		is_touching = true;
		is_grab = false;
		touch_down_time = System.currentTimeMillis();

		// Taps more than 200 ms apart never chain into a double click.
		if (touch_down_time - last_touch_up_time > 200)
			click_count = 0;

		last_touch_x = x;
		last_touch_y = y;
		// Node position at touch down; drag deltas are added to it to get the target.
		down_pos_x = this.x;
		down_pos_y = this.y;

		if (USE_MOUSE_JOINT_DRAG) {
			disposeMouseJoint();
		}
	
		return true;
	}

	public boolean touchMove(float x, float y, int pointer)
	{
		boolean ret = false;

		if (is_grab || is_touching) {
			// Example: down at (100,100) and a move to (105,112) give dy 12, so this becomes a
			// grab. A grab lasts until touchUp, and clearing is_touching stops long-press
			// detection.
			if (is_grab || Math.abs(x - last_touch_x) >= 10 || Math.abs(y - last_touch_y) >= 10) {
				is_grab = true;
				is_touching = false;
			} else {
				// Small moves are consumed without moving the node.
				ret = true;
			}
		}

		if (is_grab) {
			ret = true;

			// last_touch is not updated during small moves, so the first grabbing move adds the
			// full distance from the touch-down point.
			down_pos_x += x - last_touch_x;
			down_pos_y += y - last_touch_y;

			previous_pos.set(down_pos_x, down_pos_y);

			last_touch_x = x;
			last_touch_y = y;

			// Pixels divided by WORLD_SCALE give the world-unit target the physics calls expect.
			setMouseJointTarget(temp_vector.set(previous_pos.x / PhysicsWorld.WORLD_SCALE,
					previous_pos.y / PhysicsWorld.WORLD_SCALE));
		}

		return ret;
	}

	public boolean touchUp(float x, float y, int pointer)
	{
		// False after a long press, since touchCancel cleared both flags.
		if (is_grab || is_touching) {
			last_touch_up_time = System.currentTimeMillis();

            // disposeMouseJoint runs while is_grab is still true, so a dragged body keeps its
            // velocity on release while a tapped one stops.
            if (USE_MOUSE_JOINT_DRAG)
			    disposeMouseJoint();

			long time_delta = System.currentTimeMillis() - touch_down_time;

            //木星响应所用的时间，就绪->触摸->抬起  实操时间
			checkEventByDuration(time_delta);

		    is_grab = false;
		    is_touching = false;
		    
			return true;
		}

		return false;
	}
	
	public void setMouseJointTarget(Vector2 target)
	{
		if (body != null) {
			if (USE_MOUSE_JOINT_MOVEBY || USE_MOUSE_JOINT_DRAG) {
				// The first move of a drag creates the joint and lightens the body; later moves
				// only shift its target.
				if (joint == null) {
					joint = PhysicsWorld.getInstance().createMouseJoint(body, target);
					PhysicsWorld.getInstance().setBodyMassDataSmall(body);
				} else {
					joint.setTarget(target);
				}
			} else {
				// Sets a velocity that reaches the target in one physics step.
				PhysicsWorld.getInstance().setBodyTransformBySetVelocity(body, target);
				PhysicsWorld.getInstance().setBodyMassDataSmall(body);

				force_transform_pos = true;
			}
		}
	}
	
	public void disposeMouseJoint()
	{
		if (joint != null) {
			PhysicsWorld.getInstance().disposeMouseJoint(joint);
			joint = null;
		}

		if (body != null) {
			// Gives back the fixture-based mass that setBodyMassDataSmall replaced.
			body.resetMassData();

			if (!is_grab)
				body.setLinearVelocity(0, 0);
		}
	}

	public void touchCancel()
	{
		is_touching = false;
		is_grab = false;
		touch_down_time = 0;
		click_count = 0;

		disposeMouseJoint();
	}

	/**
	 * 检查触摸后，木星响应所用的时间，就绪->触摸->抬起  实操时间
	 * 抬起后调用的方法
	 * @param duration
	 */
	private void checkEventByDuration(long duration)
	{  			
		// A short tap (under 200 ms) that is the first in a sequence schedules a check 300 ms
		// later. A second short tap inside that window fires the double click and zeroes
		// click_count, so the pending check does nothing.
		if (!is_grab) {
			++click_count;

			if (duration < 200 && click_count == 1)
                game_view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Fires the single click only if no second tap changed the count in the
                        // meantime.
                        checkClickedNumber();
                    }
                }, 300);
			if (duration < 200 && click_count == 2) {
                click_count = 0;
                doubleClickTupuNode();
			}
		} else {
			// A drag ends any tap sequence.
			click_count = 0;
		}
	}

	final void checkClickedNumber()
	{
        if (click_count == 1) {
            click_count = 0;
            singleClickTupuNode();
        }
	}
	/**
	 * 单击，木星的点击事件回调
	 */
	private void singleClickTupuNode()
	{
		if (event_listener != null)
			event_listener.singleClick(this, model);
	}
	/**
	 * 双击，木星的双击事件回调
	 */
	private void doubleClickTupuNode()
	{
		if (event_listener != null)
			event_listener.doubleClick(this, model);
	}
	
	//长按的操作，暂为空
	private void longPressTupuNode()
	{
	}
	
	
	public void initWithModel(DisplayImageOptions options,
					ImageSize image_size,
					Bitmap background,
					Bitmap texture,
					Bitmap hidden_texture,
					Bitmap guessed_wrong_texture,
					GameData model,
					Vector2 pos,
					Paint text_paint)
							 
	{
		bitmap_background = background;
		bitmap_default = texture;
		bitmap_guessed_wrong = guessed_wrong_texture;
		bitmap_hidden = hidden_texture;
		this.model = model; 
		this.text_paint = text_paint;
		
		name = model.getStarName();		
		hidden = model.isHiddenStar();
		hidden_click_count = 0;

		// pos is in pixels; the box has the node's size, set in the constructor from Var.
		body = PhysicsWorld.getInstance().addBodyAtPosition(pos.x, pos.y, width_half, height_half);
		// The node starts at the body's position converted back to pixels.
		setPosition(PhysicsWorld.getInstance().getWorldPos(body));
			
		guessed_wrong = false;
		
		// Loads asynchronously with this node as listener; onLoadingComplete stores the bitmap and
		// draw shows it on the next frame. A failed or cancelled load leaves the default texture.
		ImageLoader.getInstance().loadImage(model.getStarImage(), image_size, options, this);

	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view)
	{
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason)
	{
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view)
	{
	}
}
