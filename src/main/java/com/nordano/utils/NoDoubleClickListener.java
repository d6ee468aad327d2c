/*
 * A click reaches onNoDoubleClick only if more than MIN_CLICK_DELAY_TIME ms have passed since the
 * last accepted click.
 */
package com.nordano.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击：间隔不到MIN_CLICK_DELAY_TIME的点击被忽略
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 500;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = SystemClock.elapsedRealtime();
        // Clicks at t, t+300 and t+600 ms: the second is dropped, and the third passes because 600
        // > 500.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
