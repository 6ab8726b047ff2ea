/*
 * Draws a stroke trace as a blurred, rounded black line on a transparent background. add stores
 * points as x, y pairs, and onDraw rebuilds the path from them on every call, drawing at most
 * displayNum of the latest points. reset clears the points and asks for a redraw. init must run
 * before any drawing because onDraw uses the paint and path it creates, and both constructors call
 * it.
 */
package com.drabelio.android.phone.zbehavior.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import strings.StringTable;

public class TraceView extends View {
    public Paint paint;
    public Path path;
    /**
     * Raw list whose elements onDraw casts to Integer arrays holding x then y.
     */
    public List points = new ArrayList();
    /**
     * Count of the latest points that onDraw joins; it is 0 until setDisplayNum is called.
     */
    public int displayNum;
    public int ori_x;
    public int ori_y;

    public void add(int x, int y) {
        // A point is kept only when x differs from ori_x and y differs from ori_y. With ori at
        // 0,0, touches at (5, 0) or (0, 7) are dropped, while (5, 7) is kept.
        if (x != ori_x && y != ori_y) {
            points.add(new Integer[]{x, y});
            String.format(StringTable.get(6808), x, y);
        }
    }

    public void init(Context context) {
        setBackgroundColor(0);//设置画布颜色
        paint = new Paint();
        paint.setStrokeWidth(24);//画笔宽度
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);//抗锯齿
        paint.setColor(0xff000000);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setMaskFilter(new BlurMaskFilter(2, BlurMaskFilter.Blur.SOLID));
        path = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        path.reset();
        try {
            if (points.size() <= displayNum) {
                // With no more than displayNum points, the path starts at the ori point and joins
                // every stored point in order.
                path.moveTo(ori_x, ori_y);
                for (Object p : points) {
                    path.lineTo(((Integer[])p)[0], ((Integer[])p)[1]);
                }
            } else {
                // only the last displayNum points are drawn
                int length = points.size();
                // For example, with 8 points and displayNum 5, the path starts at index 3 and
                // lines run to indices 4 through 7, so 5 points are used.
                path.moveTo(((Integer[])points.get(length - displayNum))[0],((Integer[])points.get(length - displayNum))[1]);
                for (int i = length - displayNum + 1; i < length; i++) {
                    path.lineTo(((Integer[])points.get(i))[0], ((Integer[])points.get(i))[1]);
                }
            }
        } catch (Throwable e) {

        }
        // Any exception while building the path is ignored, and the path built up to that point is
        // still drawn.
        canvas.drawPath(path, paint);
    }

    /**
     * Resets ori to 0,0 and empties the path and points; invalidate then schedules onDraw, which
     * draws an empty trace.
     */
    public void reset() {
        ori_x = 0;
        ori_y = 0;
        path.reset();
        points.clear();
        invalidate();
    }

    public void setDisplayNum(int displayNum){
        this.displayNum = displayNum;
    }

    public TraceView(Context context) {
        super(context);
        init(context);
    }

    public TraceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

}
