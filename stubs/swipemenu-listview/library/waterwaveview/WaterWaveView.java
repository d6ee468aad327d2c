// Stands in for the wave-view library's WaterWaveView (own code written for this app from its
// callers): a touch leaves a filled dot of the wave-source radius from which a ring spreads and
// fades; dragging leaves a new one each time the finger moves farther than that radius.
package library.waterwaveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WaterWaveView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 每个水波：{x, y, 扩散的距离}
    private final List<float[]> mWaves = new ArrayList<float[]>();
    private float mSourceRadius = 8;
    private final float mSpread;

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            for (int i = mWaves.size() - 1; i >= 0; i--) {
                float[] wave = mWaves.get(i);
                wave[2] += mSpread / 30;
                if (wave[2] >= mSpread) {
                    mWaves.remove(i);
                }
            }
            invalidate();
            if (!mWaves.isEmpty()) {
                postDelayed(this, 16);
            }
        }
    };

    public WaterWaveView(Context context) {
        this(context, null);
    }

    public WaterWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpread = 60 * getResources().getDisplayMetrics().density;
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * 水波源（感应）半径
     */
    public void setFillWaveSourceShapeRadius(float radius) {
        mSourceRadius = radius;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            float[] last = mWaves.isEmpty() ? null : mWaves.get(mWaves.size() - 1);
            if (action == MotionEvent.ACTION_DOWN || last == null
                    || Math.hypot(event.getX() - last[0], event.getY() - last[1]) > mSourceRadius) {
                mWaves.add(new float[]{event.getX(), event.getY(), 0});
                removeCallbacks(mStep);
                post(mStep);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (float[] wave : mWaves) {
            mPaint.setColor(0xFF2A7FE0);
            mPaint.setAlpha((int) (255 * (1 - wave[2] / mSpread)));
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(wave[0], wave[1], mSourceRadius, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(wave[0], wave[1], mSourceRadius + wave[2], mPaint);
        }
    }
}
