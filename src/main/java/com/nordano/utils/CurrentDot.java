/*
 * Draws a row of small round page dots in a LinearLayout and colours the current one. CurrentDot,
 * an ordinary method and not a constructor, must run first to build the dots. setCurrentDot then
 * recolours them.
 */
package com.nordano.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 页面指示小圆点：当前页的点高亮
 */
public class CurrentDot {

    private static final int COLOR_NORMAL = 0xFFCCCCCC;
    private static final int COLOR_CURRENT = 0xFFF33333;

    /**
     * Null until CurrentDot runs. Each entry's background is the GradientDrawable that
     * setCurrentDot recolours.
     */
    private View[] mDots;

    /**
     * 在布局layoutId中放count个小圆点，第一个高亮
     */
    public void CurrentDot(Context context, Activity activity, int layoutId, int count) {
        LinearLayout layout = (LinearLayout) activity.findViewById(layoutId);
        // Clears the dots from an earlier call, so calling again does not add a second row.
        layout.removeAllViews();
        // Each dot is 6dp with a 3dp margin on each side, so dot centres are 12dp apart; at
        // density 2 that is 12px dots, 24px apart.
        int size = DensityUtils.dp2px(context, 6);
        mDots = new View[count];
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            // Each dot gets its own drawable, so recolouring one leaves the others unchanged.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            mDots[i] = new View(context);
            mDots[i].setBackground(dot);
            layout.addView(mDots[i], params);
        }
        setCurrentDot(0);
    }

    /**
     * 高亮第position个点
     */
    public void setCurrentDot(int position) {
        for (int i = 0; i < mDots.length; i++) {
            ((GradientDrawable) mDots[i].getBackground()).setColor(i == position ? COLOR_CURRENT : COLOR_NORMAL);
        }
    }
}
