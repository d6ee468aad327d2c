/*
 * Keeps every instance registered with ActivityCollector and AppManager from onCreate until
 * onDestroy, and gives subclasses a status-bar styling helper. setTitleColor picks window flags by
 * API level, then on every level lays a SystemBarTintManager tint of the same color resource over
 * the status bar.
 */
package com.nordano.neimenggaosuuser.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.collector.ActivityCollector;
import com.nordano.utils.AppManager;
import com.nordano.utils.LogUtil;
import com.nordano.utils.SystemBarTintManager;

/**
 * 在onCreate()中注册活动，在onDestroy()中注销活动
 */
public class BaseActivity extends CommonActivity {

    protected SystemBarTintManager mTintManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        AppManager.getAppManager().addActivity(this);
    }

     /**
     * 设置状态栏颜色
     */
    public void setTitleColor() {
        // API 19 to 22 have no light-status-bar flag, so here the bar is only made translucent and
        // the tint set up below supplies its color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setTranslucentStatus(true);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            this.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            this.getWindow().setStatusBarColor(getResources().getColor(R.color.color_title_FAFAFA));
        }
        // A new tint manager is built on each call, replacing any earlier one held in
        // mTintManager.
        mTintManager = new SystemBarTintManager(BaseActivity.this);
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setStatusBarTintResource(R.color.color_title_FAFAFA);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Only the FLAG_TRANSLUCENT_STATUS bit is set or cleared and every other flag is kept; the
        // changed params take effect only once setAttributes is called.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onDestroy() {
        LogUtil.e("退出2","ssss");
        ActivityCollector.removeActivity(this);
        AppManager.getAppManager().finishActivity(this);
        super.onDestroy();
    }
}
