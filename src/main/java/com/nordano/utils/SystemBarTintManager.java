/*
 * When the window already has FLAG_TRANSLUCENT_STATUS, places a coloured strip the height of the
 * status bar at the top of the window's decor view. The strip starts hidden.
 * setStatusBarTintEnabled shows it and setStatusBarTintResource sets its background. The flag is
 * checked only in the constructor, so it must be set before the manager is created.
 */
package com.nordano.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 透明状态栏(4.4及以上)下，在状态栏位置放一块着色的视图；状态栏不透明时不做任何事
 */
public class SystemBarTintManager {

    /**
     * Null when the status bar was not translucent at construction; both setters then do nothing.
     */
    private View mStatusBarTintView;

    public SystemBarTintManager(Activity activity) {
        int flags = activity.getWindow().getAttributes().flags;
        if ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
            // Looks up the platform's status_bar_height dimension by name to size the strip.
            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    activity.getResources().getDimensionPixelSize(resourceId));
            // Gravity TOP takes effect because the decor view is a FrameLayout.
            params.gravity = Gravity.TOP;
            mStatusBarTintView = new View(activity);
            mStatusBarTintView.setLayoutParams(params);
            mStatusBarTintView.setVisibility(View.GONE);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(mStatusBarTintView);
        }
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        if (mStatusBarTintView != null) {
            mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setStatusBarTintResource(int res) {
        if (mStatusBarTintView != null) {
            mStatusBarTintView.setBackgroundResource(res);
        }
    }
}
