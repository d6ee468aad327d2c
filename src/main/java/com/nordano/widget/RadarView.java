/*
 * Draws a dark disc with a translucent 60-degree wedge and three rings. The whole view spins
 * through setRotation from a runnable that reposts itself and is started in the constructor. Only
 * the rotation changes; the drawing itself stays the same.
 */
package com.nordano.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 雷达扫描：深色圆盘上的三道圆环和一片扫描扇形，整个视图绕中心转动
 */
public class RadarView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    // 每40毫秒转4度，3.6秒一圈；离开窗口后不再执行
    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            // The modulo keeps the angle between 0 and 356 in steps of 4, so it never grows
            // without limit.
            setRotation((getRotation() + 4) % 360);
            postDelayed(this, 40);
        }
    };

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 2dp stroke, for example 4px at density 2.
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        post(mStep);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy);
        mOval.set(cx - r, cy - r, cx + r, cy + r);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xFF0B2A12);
        canvas.drawCircle(cx, cy, r, mPaint);
        mPaint.setColor(0x8833FF66);
        // The wedge covers -60 to 0 degrees, up from the 3 o'clock direction, and is filled to the
        // centre because useCenter is true.
        canvas.drawArc(mOval, -60, 60, true, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(0xFF33FF66);
        for (int i = 1; i <= 3; i++) {
            // Rings sit at r/3, 2r/3 and r, each pulled in by half the stroke so the outer ring is
            // not cut at the edge; with r=90 and a 4px stroke they land at 28, 58 and 88.
            canvas.drawCircle(cx, cy, r * i / 3 - mPaint.getStrokeWidth() / 2, mPaint);
        }
    }
}
