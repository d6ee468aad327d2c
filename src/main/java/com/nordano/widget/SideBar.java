/*
 * Vertical A-to-Z index. The view's height is split into 26 equal rows, with each letter centred
 * in its row. dispatchTouchEvent maps the finger's y to a row, highlights it, and reports the
 * letter when it changes. Lifting the finger or a cancel clears the highlight. A listener must be
 * set before the bar is touched.
 */
package com.nordano.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条，触摸到的字母交给OnTouchingLetterChangedListener
 */
public class SideBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    // 当前触摸的字母，-1为没有
    private int choose = -1;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12sp text; scaledDensity follows the user's font-size setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A 520px bar gives 20px per letter.
        float singleHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#F33333") : Color.parseColor("#666666"));
            float xPos = getWidth() / 2f - paint.measureText(LETTERS[i]) / 2f;
            // Subtracting the mean of ascent (negative) and descent centres the glyph on the row's
            // middle, which is 10px down in a 20px row.
            float yPos = singleHeight * i + singleHeight / 2f - (paint.ascent() + paint.descent()) / 2f;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // y=250 on a 520px bar gives 250/520*26 = 12.5, so 12, the letter M. Just above the top,
        // up to one row out, the cast truncates toward zero and gives 0 (A); further out fails the
        // range check.
        int c = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
        } else if (c != choose && c >= 0 && c < LETTERS.length) {
            choose = c;
            onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
        }
        invalidate();
        // Returning true for every event keeps the whole gesture on the bar.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
