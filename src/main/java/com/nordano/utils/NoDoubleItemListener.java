/*
 * Item-click version of the same gate: a click reaches onNoDoubleItemClick only if more than 500
 * ms have passed since the last accepted click, whatever row was hit.
 */
package com.nordano.utils;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

/**
 * 防止列表项重复点击：间隔不到MIN_CLICK_DELAY_TIME的点击被忽略
 */
public abstract class NoDoubleItemListener implements AdapterView.OnItemClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * There is one timestamp per listener, so a quick tap on a different row is dropped too.
     * Starting at 0 lets the first click through, because elapsedRealtime counts from boot.
     */
    private long lastClickTime = 0;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long currentTime = SystemClock.elapsedRealtime();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleItemClick(parent, view, position, id);
        }
    }

    public abstract void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id);
}
