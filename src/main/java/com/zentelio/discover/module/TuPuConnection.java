/*
 * Draws the link between a father node and a sub node as a straight line. An optional relation
 * label sits at the line's midpoint, rotated to run along the line. The class only holds node
 * references; physics links are made separately through PhysicsWorld.
 */
package com.zentelio.discover.module;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.badlogic.gdx.math.Vector2;

public class TuPuConnection extends BaseNode {	
	private TuPuNode father_node;
	private TuPuNode sub_node;
	private String relation;
	private Paint relation_paint;
	
	public TuPuConnection()
	{
        paint.setStrokeWidth(2);
		paint.setColor(Color.WHITE);
		// 0xb2 is 178 of 255, about 70 percent opacity.
		paint.setAlpha(0xb2);
	}
	
	public void connnectFatherNode(TuPuNode fatherNode, TuPuNode subNode, String relation, Paint relationPaint)
	{
		// Stores references only; nothing is drawn until both nodes are set.
		father_node = fatherNode;
		sub_node = subNode;
		relation_paint = relationPaint;
		this.relation = relation;
	}

	public TuPuNode getFatherNode()
	{
		return father_node;
	}

	public TuPuNode getSubNode()
	{
		return sub_node;
	}

	public void dispose()
	{
		// With both nodes cleared, draw skips this connection.
		father_node = null;
		sub_node = null;
	}

    public void draw(Canvas canvas)
    {
        if (father_node != null && sub_node != null) {
            Vector2 fatherPos = father_node.getRealPos();
            Vector2 subPos = sub_node.getRealPos();

            canvas.drawLine(fatherPos.x, fatherPos.y, subPos.x, subPos.y, paint);

            float centerX = (fatherPos.x + subPos.x) / 2;
            float centerY = (fatherPos.y + subPos.y) / 2;

            if (relation != null) {
                // Vector from the sub node to the father node; angle() gives degrees from the
                // positive x axis, 0 up to 360.
                temp_vector.set(fatherPos.x - subPos.x, fatherPos.y - subPos.y);
                float angle = temp_vector.angle();
                canvas.save();

                canvas.translate(centerX, centerY); // 将坐标系移动到连线中点

                // 若旋转角度小于270度并且大于等于90度，则需要减180度，让文字不要倒过来
                if (angle < 270 && angle >= 90) {
                    // Example: father at (0,0) and sub at (100,0) give vector (-100,0) and angle
                    // 180, so the canvas turns by 0.
                    canvas.rotate(angle - 180); // 旋转画布
                    // y of -5 lifts the label 5 pixels off the line on the rotated canvas.
                    canvas.drawText(relation, 0, -5, relation_paint);
                } else {
                    canvas.rotate(angle);
                    canvas.drawText(relation, 0, -5, relation_paint);
                }

                // Undoes the translate and rotate so later drawing uses the normal canvas.
                canvas.restore();
            }
        }
    }
}
