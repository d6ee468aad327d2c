/*
 * Demo screen for MyAlarmView. onCreate finds the views, wires one shared click listener, sets the
 * delay and starts the animation at once. The back area closes the screen, and the two buttons
 * call start and stop on the same view.
 */
package com.nordano.neimenggaosuuser.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordano.neimenggaosuuser.R;

import library.waterwaveview.MyAlarmView;

/**
 * 水波效果演示界面
 */
public class WaterWaveViewActivity extends BaseActivity {
    /**
     * 水波动画
     */
    MyAlarmView smwWave;
    // 顶部标题
    private TextView mTitle;
    //返回后退
    private RelativeLayout mBack;
    private Context mContext;
    private Button mBtnStart;
    private Button mBtnEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.water_wave_view_activity);
        mContext = this;
        initView();
        setListener();
        // 设置动画延迟
        smwWave.handleDelay(90);
        // The animation begins as soon as the screen is created, using the delay set just above;
        // the Start button later calls start again without changing it.
        smwWave.start();
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.topTitle_middleTv);
        mTitle.setText("水波效果");
        // setTextSize without a unit reads 15 as scaled pixels.
        mTitle.setTextSize(15);
        mBack = (RelativeLayout) findViewById(R.id.topTitle_leftRl);
        smwWave = (MyAlarmView) findViewById(R.id.swvWave);
        mBtnStart = (Button) findViewById(R.id.btnStart);
        mBtnEnd = (Button) findViewById(R.id.btnEnd);
    }

    private void setListener() {
        mBack.setOnClickListener(mOnclickListener);
        mBtnStart.setOnClickListener(mOnclickListener);
        mBtnEnd.setOnClickListener(mOnclickListener);
    }

    /**
     * One listener serves all three clickable views and tells them apart by id; any other id is
     * ignored.
     */
    View.OnClickListener mOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.topTitle_leftRl:
                    finish();
                    break;
                case R.id.btnStart:
                    smwWave.start();
                    break;
                case R.id.btnEnd:
                    smwWave.stop();
                    break;
                default:
                    break;
            }
        }
    };

}
