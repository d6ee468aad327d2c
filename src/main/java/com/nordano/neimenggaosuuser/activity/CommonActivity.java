package com.nordano.neimenggaosuuser.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * BaseActivity的父类
 */
public class CommonActivity extends AppCompatActivity {
}
