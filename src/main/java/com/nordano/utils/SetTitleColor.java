/*
 * Colours the status bar of a given activity from a colour resource and then registers that
 * activity with ActivityCollector. The work happens in an ordinary void method named like the
 * class, so it must be called explicitly after construction.
 */
package com.nordano.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.nordano.neimenggaosuuser.collector.ActivityCollector;

public class SetTitleColor {
	//activity的上下文
    private  Context mContext;
    private  AppCompatActivity mActivity=null;
    private   int mTitleColor;
    //系统状态栏
    protected SystemBarTintManager mTintManager;
    /**
     * This is a method, not a constructor, so `new SetTitleColor()` alone does nothing. titleColor
     * must be a colour resource id, because it is passed to getColor and setStatusBarTintResource.
     */
    public void SetTitleColor(Context Context, AppCompatActivity Activity,int titleColor){
    	this.mContext=Context;
    	this.mActivity=Activity;
    	this.mTitleColor=titleColor;
	   //版本判断，4.4及以上、6.0以下版本
	   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT&&Build.VERSION.SDK_INT <  Build.VERSION_CODES.M) {
		   setTranslucentStatus(true);
		}
	   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
		   	/**设置状态栏字体颜色*/
			mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			/**设置状态栏颜色*/
			mActivity.getWindow().setStatusBarColor(mActivity.getResources().getColor(mTitleColor));  
		}
       // The tint manager is set up on every API level, in addition to the native colour set above
       // on API 23 and later.
       mTintManager = new SystemBarTintManager(mActivity);
       mTintManager.setStatusBarTintEnabled(true);
       mTintManager.setStatusBarTintResource(mTitleColor);
       //添加Activity栈管理队列
	   ActivityCollector.addActivity(mActivity);
    }
    @TargetApi(Build.VERSION_CODES.KITKAT)  
	protected void setTranslucentStatus(boolean on) {
		Window win = mActivity.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			// Clearing the bit uses AND with its complement, which leaves all other window flags
			// untouched.
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
    }
}
