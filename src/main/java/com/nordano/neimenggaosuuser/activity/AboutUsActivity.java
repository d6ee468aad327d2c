/*
 * Shows the about-us screen: a title, the installed version name in two text views, and a dot that
 * appears when the stored common info reports a higher version code than the installed one.
 * Tapping the hotline icon opens a popup to call the service number or cancel. The two rows open
 * the version introduction and common problems screens. onCreate must call initView before bind
 * and setListener, because both use the views it finds.
 */
package com.nordano.neimenggaosuuser.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.bean.VersionBean;
import com.nordano.utils.AppUtils;
import com.nordano.utils.CallPhone;
import com.nordano.utils.IntentKeyUtil;
import com.nordano.utils.NoDoubleClickListener;
import com.nordano.utils.SPUtils;
import com.nordano.utils.ShowPopwindow;
import com.nordano.utils.TitleUtil;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity2 {
    private RelativeLayout mVersionIntroducedRl, mCjwdRl;
    private ImageView mAboutUsCall, mCircle;
    private TextView mVersionTv, mVersionTv2, mAboutComapny;
    /**
     * Both fields are this activity, typed as Context and AppCompatActivity for the helpers that
     * take each.
     */
    private Context mContext = AboutUsActivity.this;
    private AppCompatActivity mActivity = AboutUsActivity.this;
    /**
     * One Intent is reused for both rows; setClass replaces its target component on each tap.
     */
    private Intent mIntent = new Intent();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us_activity);
        initView();//初始化
        bind();//绑定
        setListener();//点击事件
    }

    /*
       初始化控件
     */
    private void initView() {
        mVersionIntroducedRl = (RelativeLayout) findViewById(R.id.version_introduced_rl);
        mAboutUsCall = (ImageView) findViewById(R.id.about_us_call);
        mCjwdRl = (RelativeLayout)findViewById(R.id.cjwd_rl);//常见问题
        mVersionTv = (TextView)findViewById(R.id.appVersionCode);//显示版本号
        mVersionTv2 = (TextView)findViewById(R.id.appVersionTv2);//显示版本号2
        mCircle = (ImageView)findViewById(R.id.appVersionCircle);//小圆点图标

//      本期我们上线（字符串）
        mAboutComapny = (TextView)findViewById(R.id.aboutcompanyTv);
        String bq = getResources().getString(R.string.bq);
        mAboutComapny.setText(bq);
    }

    /*
        绑定数据
     */
    private void bind() {
        new TitleUtil(mActivity,getString(R.string.gywm));
        /**
         * 获取软件版本号，展示版本信息
         */
        mVersionTv.setText("V"+AppUtils.getVersionName(this));//展示版本之前的页面
        mVersionTv2.setText("V"+AppUtils.getVersionName(this));//展示版本之后的页面
        mCircle.setVisibility(View.GONE);//隐藏小圆点
        int appVersion = AppUtils.getVersionCode(mContext);
        VersionBean commonInfoBean = SPUtils.getCommonInfo(mContext);
        // Compares the installed version code with the newest one stored by SPUtils.getCommonInfo.
        // For example, installed 5 and stored 6 shows the dot, while 6 and 6 hides it.
        if(appVersion<commonInfoBean.getNewinfo().getVersionno()){//有更新版本
            mCircle.setVisibility(View.VISIBLE);//显示小圆点
        }else {//没有更新版本
            mCircle.setVisibility(View.GONE);//隐藏小圆点
        }
    }

    /*
        设置监听事件
     */
    private void setListener() {
        // mOnClickListener is a field initialised when the activity is constructed, so it is
        // already set here even though it is declared below.
        mAboutUsCall.setOnClickListener(mOnClickListener);
        mVersionIntroducedRl.setOnClickListener(mOnClickListener);
        mCjwdRl.setOnClickListener(mOnClickListener);
    }
    private View.OnClickListener mOnClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // Dispatches by view id; ids not listed fall through with no action.
            switch (v.getId()) {
                // 拨打热线电话
                case R.id.about_us_call:
                    showPopwindow();
                    break;
                // 版本介绍
                case R.id.version_introduced_rl:
                    mIntent.setClass(mContext, VersionIntroducedActivity.class);
                    startActivity(mIntent);
                    break;
                //常见问题
                case R.id.cjwd_rl:
                    mIntent.setClass(mContext, CommonProblemActivity.class);
                    startActivity(mIntent);
                    break;

            }
        }
    };
    //展示popupwindow
    private void showPopwindow() {
        // A new popup is built on each tap; the dial and cancel handlers below capture it so they
        // can dismiss it.
        ShowPopwindow showPopwindow = new ShowPopwindow();

        showPopwindow.showPopwindow(mActivity, true, false, true);

        // Labels the button with the service number from IntentKeyUtil and dials that same number
        // before closing the popup.
        showPopwindow.setBtnCamera("拨打" + IntentKeyUtil.servicephone,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        CallPhone.callPhone(mContext,IntentKeyUtil.servicephone);
                        showPopwindow.dismiss();
                    }
                });
        showPopwindow.setBtnCancel(
                getResources().getString(R.string.camera_pop_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPopwindow.dismiss();
                    }
                });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
