// Stands in for the wave-view library's MyAlarmView (own code written for this app from its
// callers): rings spread from the centre and fade out, one step every handleDelay ms from start()
// until stop().
package library.waterwaveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MyAlarmView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 每个圆环的半径，占最大半径的比例
    private final List<Float> mRings = new ArrayList<Float>();
    private int mDelay = 100;

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            for (int i = mRings.size() - 1; i >= 0; i--) {
                float radius = mRings.get(i) + 0.03f;
                if (radius >= 1) {
                    mRings.remove(i);
                } else {
                    mRings.set(i, radius);
                }
            }
            // 上一个圆环走出三分之一时放出新的圆环
            if (mRings.isEmpty() || mRings.get(mRings.size() - 1) >= 1 / 3f) {
                mRings.add(0f);
            }
            invalidate();
            postDelayed(this, mDelay);
        }
    };

    public MyAlarmView(Context context) {
        this(context, null);
    }

    public MyAlarmView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param delay 每一步动画的间隔（毫秒）
     */
    public void handleDelay(int delay) {
        mDelay = delay;
    }

    public void start() {
        removeCallbacks(mStep);
        post(mStep);
    }

    public void stop() {
        removeCallbacks(mStep);
        mRings.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float max = Math.min(getWidth(), getHeight()) / 2f;
        for (float radius : mRings) {
            mPaint.setColor(0xFF2A7FE0);
            mPaint.setAlpha((int) (160 * (1 - radius)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * max, mPaint);
        }
    }
}
