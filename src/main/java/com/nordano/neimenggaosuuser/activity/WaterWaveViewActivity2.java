/*
 * Shows a screen with a title bar and a water-wave view placed in a frame layout. onCreate loads
 * the layout, looks up the title, back area and root frame in initView, and wires the back click.
 * It then builds the wave view in code and adds it to that frame. The wave view is created after
 * the lookups because it needs the frame to attach to.
 */
package com.nordano.neimenggaosuuser.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.interfaces.SimpleDesc;

import library.waterwaveview.WaterWaveView;

/**
 * 实现水波效果的view
 */
@SimpleDesc(title = "水波效果View")
public class WaterWaveViewActivity2 extends BaseActivity {

    /**
     * Created in onCreate with this activity as its context and added to rootView.
     */
    WaterWaveView mWaveView;

    private Context mContext;
    private TextView mTitle;
    private RelativeLayout mBack;
    private FrameLayout rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.water_wave_view_activity2);
        mContext = this;
        // initView has to run before addView below, because it is what assigns rootView; adding
        // the wave view first would use a null field.
        initView();
        setListener();
        mWaveView = new WaterWaveView(this);
        mWaveView.setFillWaveSourceShapeRadius(8);		//设置感应半径
        rootView.addView(mWaveView);
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.topTitle_middleTv);
        mTitle.setText("水波效果");
        mTitle.setTextSize(15);
        mBack = (RelativeLayout) findViewById(R.id.topTitle_leftRl);
        rootView = (FrameLayout) findViewById(R.id.rootView);
    }

    private void setListener() {
        mBack.setOnClickListener(mOnclickListener);
    }


    /**
     * One listener serves the whole screen, but only the back area is registered with it, so in
     * practice every click here finishes the activity.
     */
    View.OnClickListener mOnclickListener = new View.OnClickListener() {    // 点击事件

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.topTitle_leftRl:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
}
