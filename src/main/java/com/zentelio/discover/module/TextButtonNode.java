/*
 * Draws a bitmap button centred on the node's position, with one or two lines of text, and reports
 * a click to the listener when the finger lifts.
 */
package com.zentelio.discover.module;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class TextButtonNode extends BaseNode
{
	private Bitmap background;
	private String text;
	private String subText;
	private float offset_y;
	private float subtext_offset_y;
	private Paint text_paint;
	
	public TextButtonNode()
	{
		
	}
	
	public void setBitmapAndText(Bitmap background, String text, Paint text_paint)
	{
		this.background = background;
		this.text = text;
		this.text_paint = text_paint;
		
		if (background != null)
		{
			// The node size follows the bitmap; with a null bitmap the size is left as it was.
			setWidthAndHeight(background.getWidth(), background.getHeight());
		}
	}

    public void setText(String text, float offset_y)
    {
        this.text = text;
        this.offset_y = offset_y;
    }

    public void setSubText(String text, float offset_y)
    {
        this.subText = text;
        this.subtext_offset_y = offset_y;
    }
	
	public void draw(Canvas canvas)
	{
		if (background != null)
		{
			canvas.drawBitmap(background, x - width_half, y - height_half, paint);
		}
		if (text != null && text_paint != null)
        {
            // The paint may be shared, so its alpha is swapped for the node's alpha a only while
            // drawing and then restored.
            int textAlpha = text_paint.getAlpha();
            text_paint.setAlpha(a);

            if (subText != null) {
                // With a subtitle, offset_y 10 and subtext_offset_y 20 put the title at y-20 and
                // the subtitle at y+10.
                canvas.drawText(text, x, y - offset_y * 2, text_paint);
                canvas.drawText(subText, x, y - offset_y + subtext_offset_y, text_paint);
            } else
                canvas.drawText(text, x, y + offset_y, text_paint);
            text_paint.setAlpha(textAlpha);
		}
	}

	public boolean touchDown(float x, float y, int pointer)
	{
		// Consuming down and move keeps the gesture with this node until touchUp.
		return true;
	}

	public boolean touchMove(float x, float y, int pointer)
	{
		return true;
	}

	public boolean touchUp(float x, float y, int pointer)
	{
		// Fires on every lift, wherever the finger ends.
		if (click_listener != null)
			click_listener.click(this);
		return true;
	}

}
