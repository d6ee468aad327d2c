/*
 * Checks the typed password against the locally stored one before opening the password-change
 * screen. The stored value comes from the organization or personal profile, depending on the saved
 * login type. The static mActivityStatic field exposes this instance so another screen can close
 * it.
 */
package com.nordano.neimenggaosuuser.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.nordano.neimenggaosuuser.R;
import com.nordano.utils.NoDoubleClickListener;
import com.nordano.utils.SPUtils;
import com.nordano.utils.TitleUtil;
import com.nordano.utils.ToastUtil;

/**
 * 修改密码前验证原密码，通过后进入PasswordModifyActivity（修改成功时由它关闭本页）
 */
public class PasswordVerifyActivity extends BaseActivity2 {
    /**
     * Set in onCreate and holds the most recently created instance of this screen.
     */
    public static Activity mActivityStatic;
    private Context mContext;
    private AppCompatActivity mActivity;
    private EditText mPasswordET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_verify_activity);
        mActivityStatic = this;
        mContext = this;
        mActivity = this;
        new TitleUtil(mActivity, getString(R.string.pwd_verify_title));
        mPasswordET = (EditText) findViewById(R.id.password_verify_et);
        findViewById(R.id.password_verify_next).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The input is trimmed, then compared exactly, case-sensitive, with the stored
                // password.
                if (mPasswordET.getText().toString().trim().equals(getPassWord())) {
                    // This screen stays on the back stack behind the modify screen.
                    startActivity(new Intent(mContext, PasswordModifyActivity.class));
                } else {
                    ToastUtil.showMessage(mContext, R.string.pwd_verify_error);
                }
            }
        });
    }

    //本地保存的登录密码，用户类型:“0”机构用户, “1”个人用户
    private String getPassWord() {
        // Any login type other than "0" falls through to the personal profile.
        if (SPUtils.getLoginUser(mContext).equals("0")) {
            return SPUtils.getOrganizationInfo(mContext).getPassWord();
        }
        return SPUtils.getPersonalInfo(mContext).getPassWord();
    }
}
