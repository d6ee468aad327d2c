package com.nordano.neimenggaosuuser.activity;

import android.app.Activity;

// placeholder until its screen lands
public class PasswordVerifyActivity extends BaseActivity2 {
    public static Activity mActivityStatic;
}
