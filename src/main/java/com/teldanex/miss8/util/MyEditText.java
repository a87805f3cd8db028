/*
 * Draws a rounded outline around the text field on each draw pass. The outline is grey while
 * focused and rgb(0,173,173) otherwise, and it is drawn before the normal text.
 */
package com.teldanex.miss8.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.EditText;

public class MyEditText  extends EditText{

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
        
    }
	@Override
	protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        if(isFocused()){
        	paint.setColor(Color.parseColor("#777777"));
        }else{
        	paint.setColor(Color.rgb(0, 173, 173));
        }
        
        // Adding getScrollX/getScrollY keeps the 2px outline on the visible box while the text
        // scrolls. The small insets keep the stroke inside the view edges.
        canvas.drawRoundRect(new RectF(getScrollX() + 2, getScrollY() + 2, getWidth() - 3 + getScrollX(), getHeight() + getScrollY() -1), 
                3, 3, paint);
        super.onDraw(canvas);
    }

}
