/*
 * Shows a bottom popup menu with camera, album, register and cancel buttons inflated from
 * camera_pop_menu2. showPopwindow must run first, because it assigns the activity, the four button
 * fields and the PopupWindow that every other method uses. Each button's label and click listener
 * are set afterwards through its setter, and setBtnAlbumTV relabels the album button alone. The
 * static flag mSetOutSideToubleAble is shared by every instance and decides whether touching the
 * menu closes it.
 */
package com.nordano.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.nordano.neimenggaosuuser.R;

public class ShowPopwindow2 {
    private Context mContext;
    private AppCompatActivity mActivity;
    /**
     * The window from the latest showPopwindow call is kept here. Calling showPopwindow again
     * replaces it without dismissing the earlier one.
     */
    PopupWindow popWindow = null;
    private Button btnCamera;
    private Button btnAlbum;
    private Button btnCancel;
    private Button btnRegister;

    //是否需要外打事件
    public static  boolean mSetOutSideToubleAble=false;

    /**
     * Four flags map to the four buttons in order, and passing false makes that button GONE so the
     * remaining ones close up.
     */
    public void showPopwindow(final AppCompatActivity mActivity, boolean cameraVisible, boolean albumVisible, boolean registerVisible, boolean cancelVisible) {
        this.mActivity = mActivity;
        ViewGroup mvp = (ViewGroup) mActivity
                .findViewById(android.R.id.content);
        View mrl_view = mvp.getChildAt(0);
        View popView = View.inflate(mActivity, R.layout.camera_pop_menu2, null);
        btnCamera = (Button) popView.findViewById(R.id.btn_camera_pop_camera);
        btnAlbum = (Button) popView.findViewById(R.id.btn_camera_pop_album);
        // The register button exists only in camera_pop_menu2, which is the difference from the
        // three-button menu.
        btnRegister = (Button) popView.findViewById(R.id.btn_camera_pop_register);
        btnCancel = (Button) popView.findViewById(R.id.btn_camera_pop_cancel);
        if (cameraVisible) {
            btnCamera.setVisibility(View.VISIBLE);
        } else {
            btnCamera.setVisibility(View.GONE);
        }
        if (albumVisible) {
            btnAlbum.setVisibility(View.VISIBLE);
        } else {
            btnAlbum.setVisibility(View.GONE);
        }
        if (registerVisible) {
            btnRegister.setVisibility(View.VISIBLE);
        } else {
            btnRegister.setVisibility(View.GONE);
        }
        if (cancelVisible) {
            btnCancel.setVisibility(View.VISIBLE);
        } else {
            btnCancel.setVisibility(View.GONE);
        }


        int width = mActivity.getResources().getDisplayMetrics().widthPixels;
        int height = mActivity.getResources().getDisplayMetrics().heightPixels;
        // The screen-sized dimensions given here are overridden two lines below by MATCH_PARENT
        // width and WRAP_CONTENT height.
        popWindow = new PopupWindow(popView, width, height);
        popWindow.setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

        popWindow.setAnimationStyle(R.style.AnimBottom);
        // Alpha 0x30 on black gives a faint dark backdrop behind the menu.
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popWindow.setBackgroundDrawable(dw);
        popWindow.setFocusable(true);
        //点击外部无法关闭PopWindow
        popWindow.setOutsideTouchable(false);
        popWindow.showAsDropDown(popView);

        // A touch on the menu view closes the window only while it is showing and the static flag
        // is true. Returning false lets the buttons still receive the event.
        popView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if (popWindow.isShowing() && mSetOutSideToubleAble == true) {
                    popWindow.dismiss();
                }
                return false;
            }
        });
    }


    /**
     * Like the other setters, this dereferences a button field that showPopwindow assigns. An
     * empty title leaves the layout's label in place.
     */
    public void setBtnCamera(String title, View.OnClickListener click) {
        if (!TextUtils.isEmpty(title)) {
            btnCamera.setText(title);
        }
        btnCamera.setOnClickListener(click);

    }

    public void setBtnAlbum(String title, View.OnClickListener click) {
        if (!TextUtils.isEmpty(title)) {
            btnAlbum.setText(title);
        }
        btnAlbum.setOnClickListener(click);
    }


    /**
     * The register button gets its label and listener only here, and passing a null listener
     * removes any earlier one.
     */
    public void setBtnRegister(String title, View.OnClickListener click) {
        if (!TextUtils.isEmpty(title)) {
            btnRegister.setText(title);
        }
        btnRegister.setOnClickListener(click);
    }

    public void setBtnCancel(String title, View.OnClickListener click) {
        if (!TextUtils.isEmpty(title)) {
            btnCancel.setText(title);
        }
        btnCancel.setOnClickListener(click);
    }

    /**
     * This closes the window created by the most recent showPopwindow call.
     */
    public void dismiss() {
        popWindow.dismiss();
    }

    /**
     * 重新设置相册按钮的文字，为空时不修改
     *
     * @param str
     */
    public void setBtnAlbumTV(String str) {
        // Only the text changes here, and the click listener set by setBtnAlbum stays attached.
        if (!TextUtils.isEmpty(str)) {
            btnAlbum.setText(str);
        }
    }


    /**
     * The pixel height comes from the platform resource "status_bar_height", and 0 is returned
     * when no such resource exists.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = mActivity.getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = mActivity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
