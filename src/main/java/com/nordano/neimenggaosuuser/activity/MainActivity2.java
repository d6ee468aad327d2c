/*
 * Demo screen that shows the effect_activity layout with a title bar; tapping the title bar's left
 * area closes the screen.
 */
package com.nordano.neimenggaosuuser.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordano.neimenggaosuuser.R;

/**
 * 特效二演示界面
 */
public class MainActivity2 extends BaseActivity {
    // 顶部标题
    private TextView mTitle;
    //返回后退
    private RelativeLayout mBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.effect_activity);
        mTitle = (TextView) findViewById(R.id.topTitle_middleTv);
        // The title text and its 15 sp size are set in code rather than in the layout.
        mTitle.setText("特效二");
        mTitle.setTextSize(15);
        mBack = (RelativeLayout) findViewById(R.id.topTitle_leftRl);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() returns to whichever screen opened this one.
                finish();
            }
        });
    }
}
