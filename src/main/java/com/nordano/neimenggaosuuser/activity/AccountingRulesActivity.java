/*
 * Shows the fare rules of one order's vehicle. The MyOrderBean passed as the mMyOrderBean extra
 * supplies the model logo, a city·model line, the time type and the start, range and time prices.
 * When the extra is absent, bind leaves the views as the layout defines them. onCreate calls
 * initView before bind because bind writes into the views it finds, and TitleUtil sets the screen
 * title.
 */
package com.nordano.neimenggaosuuser.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.bean.MyOrderBean;
import com.nordano.utils.ImageLoaderUtil;
import com.nordano.utils.NoDoubleClickListener;
import com.nordano.utils.TitleUtil;

/**
 * 车辆计费规则
 */
public class AccountingRulesActivity extends BaseActivity2 {

    private Context mContext = AccountingRulesActivity.this;
    private AppCompatActivity mActivity = AccountingRulesActivity.this;

    private ImageView mCarImg;
    private TextView mVehicleInformation;
    private TextView mTimetype;
    private TextView mQbj;
    private TextView mLcf;
    private TextView mScf;
    private MyOrderBean mMyOrderBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accounting_rules_activity);
        initView();//初始化
        bind();//绑定
        setListener();//点击事件
    }

    /*
       初始化控件
     */
    private void initView() {
        mCarImg = (ImageView)findViewById(R.id.car_img);
        mVehicleInformation = (TextView)findViewById(R.id.vehicle_information);
        mTimetype = (TextView)findViewById(R.id.timetype);
        mQbj = (TextView)findViewById(R.id.qbj);
        mLcf = (TextView)findViewById(R.id.lcf);
        mScf = (TextView)findViewById(R.id.scf);
    }

    /*
        绑定数据
     */
    private void bind() {
        new TitleUtil(mActivity, getString(R.string.jfgz));
        // getSerializableExtra gives null when the extra is missing, which the check below
        // handles.
        mMyOrderBean = (MyOrderBean)getIntent().getSerializableExtra("mMyOrderBean");
        if(mMyOrderBean != null){
            // The same drawable is passed for both trailing image arguments of
            // ImageLoaderUtil.setHeadPortrait5.
            ImageLoaderUtil.setHeadPortrait5(mContext, mCarImg, mMyOrderBean.getSelectedmodellogo(), R.drawable.btn_jinjixin, R.drawable.btn_jinjixin);
            // For example, oncity X and caption Y show as X·Y.
            mVehicleInformation.setText(mMyOrderBean.getOncity()+"·"+mMyOrderBean.getSelectedmodelcaption());
            mTimetype.setText(mMyOrderBean.getTimetype());
            // The prices are shown as the strings the bean holds, with no formatting here.
            mQbj.setText(mMyOrderBean.getStartprice());
            mLcf.setText(mMyOrderBean.getRangeprice());
            mScf.setText(mMyOrderBean.getTimeprice());
        }
    }

    /*
        设置监听事件
     */
    private void setListener() {

    }
    private View.OnClickListener mOnClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.topTitle_leftRl:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
