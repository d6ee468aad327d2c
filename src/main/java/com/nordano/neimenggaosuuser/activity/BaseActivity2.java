/*
 * Base for screens. In onCreate it creates the status-bar tint manager, adds the screen to two
 * activity registries and registers it with EventBus; onDestroy undoes the registrations.
 * Subclasses call requestPermission and override permissionSuccess or permissionFail. Both are
 * reached with the same requestCode, either directly when everything is already granted or later
 * through onRequestPermissionsResult.
 */
package com.nordano.neimenggaosuuser.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.nordano.neimenggaosuuser.bean.PushBean;
import com.nordano.neimenggaosuuser.collector.ActivityCollector;
import com.nordano.utils.AppManager;
import com.nordano.utils.NoNetDialog;
import com.nordano.utils.SystemBarTintManager;

import de.greenrobot.event.EventBus;

/**
 * 注册/注销活动，状态栏管理，权限申请，EventBus注册
 */
public class BaseActivity2 extends AppCompatActivity {

    protected SystemBarTintManager mTintManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTintManager = new SystemBarTintManager(this);
        ActivityCollector.addActivity(this);
        AppManager.getAppManager().addActivity(this);
        // This registration is what lets onEventMainThread receive posted PushBean events on the
        // main thread.
        EventBus.getDefault().register(this);
    }

    /**
     * 无网络提示(NetReceiver)，弹在最上层的页面上，各页面共用一个对话框
     */
    public void onEventMainThread(PushBean bean) {
        // Every registered screen receives the event, and each one targets the registry's current
        // activity rather than itself, so the dialog always appears on the top screen.
        NoNetDialog.showDialog(AppManager.getAppManager().currentActivity(), bean.getMsg());
    }

    /**
     * 申请权限，已全部授予时直接回调permissionSuccess
     */
    public void requestPermission(String[] permissions, int requestCode) {
        for (String permission : permissions) {
            // One missing permission is enough to request the whole array again, including the
            // ones already granted.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, requestCode);
                return;
            }
        }
        // Reached when every permission is held, or when the array is empty, with no system
        // dialog.
        permissionSuccess(requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, which Android delivers when the request is interrupted, counts as
        // a failure.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            permissionSuccess(requestCode);
        } else {
            permissionFail(requestCode);
        }
    }

    //权限申请成功
    public void permissionSuccess(int requestCode) {
    }

    //权限申请失败
    public void permissionFail(int requestCode) {
    }

    @Override
    protected void onDestroy() {
        // The check avoids unregistering a screen that is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ActivityCollector.removeActivity(this);
        AppManager.getAppManager().finishActivity(this);
        super.onDestroy();
    }
}
