/*
 * Presents a screen of six buttons for trying out other screens and a dialog. Five buttons open
 * MapActivity, MainActivity2, WaterWaveViewActivity, WaterWaveViewActivity2 and
 * RadarScanningActivity. The sixth shows an AlertDialogToast with a fixed message and logs the
 * tap. onCreate inflates main_activity_test, finds the buttons, sets the title and attaches one
 * shared click listener. That listener tells the buttons apart by view id.
 */
package com.nordano.neimenggaosuuser.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.nordano.neimenggaosuuser.R;
import com.nordano.utils.AlertDialogToast;
import com.nordano.utils.LogUtil;
import com.nordano.utils.TitleUtil;

public class MainActivityTest extends BaseActivity {

    private String TAG = MainActivityTest.class.getSimpleName();
    private Context mContext;
    private AppCompatActivity mActivity;
    private Button btn1;
    private Button btn2;
    private Button mBtnWaterWave;// 水波纹
    private Button mBtnWaterWave2; // 水波纹

    private Button mBtnRadaScanning; // 雷达扫描

    private Button btn6;// 按钮6  测试显示窗口

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_test);
        mContext = this;
        mActivity = this;

        // initView must run before setListener, since the button fields stay null until
        // findViewById fills them.
        initView();
        initTitle();
        setListener();
    }

    // 初始化 视图
    private void initView() {
        btn1 = (Button) findViewById(R.id.btn1);
        btn2 = (Button) findViewById(R.id.btn2);
        // Layout ids btn3 to btn5 back these fields, so the switch below matches on those ids, not
        // on the field names.
        mBtnWaterWave = (Button) findViewById(R.id.btn3);
        mBtnWaterWave2 = (Button) findViewById(R.id.btn4);
        mBtnRadaScanning = (Button) findViewById(R.id.btn5);   // 雷达扫描

        btn6 = (Button) findViewById(R.id.btn6);
    }

    // 初始化 标题
    private void initTitle() {
        // TitleUtil receives the activity and the title text; the instance is not kept.
        new TitleUtil(mActivity, "测试特效");
    }


    /**
     * 设置 监听器
     */
    private void setListener() {
        btn1.setOnClickListener(mOnclickListener);
        btn2.setOnClickListener(mOnclickListener);
        mBtnWaterWave.setOnClickListener(mOnclickListener);     // 水波纹
        mBtnWaterWave2.setOnClickListener(mOnclickListener);    // 水波纹
        mBtnRadaScanning.setOnClickListener(mOnclickListener);  // 雷达扫描

        btn6.setOnClickListener(mOnclickListener);
    }

    // 监听器
    View.OnClickListener mOnclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each launching case starts the new activity on top of this one without finishing it,
            // so Back returns to this screen.
            switch(v.getId()) {
                case R.id.btn1:
                    startActivity(new Intent(mContext, MapActivity.class));
                    break;

                case R.id.btn2:
                    startActivity(new Intent(mContext, MainActivity2.class));
                    break;

                case R.id.btn3: // 水波纹
                    startActivity(new Intent(mContext, WaterWaveViewActivity.class));
                    break;

                case R.id.btn4: // 水波纹2
                    startActivity(new Intent(mContext, WaterWaveViewActivity2.class));
                    break;

                case R.id.btn5: // 雷达扫描
                    startActivity(new Intent(mContext, RadarScanningActivity.class));
                    break;

                case R.id.btn6:
                    AlertDialogToast.showAlertDialogToast(mContext, "订单已被抢走", true);
                    LogUtil.e(TAG, "btn6");
                    break;
                default:
                    break;
            }
        }
    };

    private void showAlertDialogToast(Object str) {
        AlertDialogToast ad = new AlertDialogToast(mContext, true);
        ad.setMessage(str);
    }
}
