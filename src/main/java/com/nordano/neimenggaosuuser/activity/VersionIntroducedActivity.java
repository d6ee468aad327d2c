/*
 * Shows whether the installed app is the newest release, using version data cached in preferences,
 * and offers a download when it is not. onCreate looks up the views, bind fills them, and
 * setListener attaches the download handler. bind must run before any tap, since it sets mActivity
 * and downloadhref, which the click handler uses. The decision compares the installed version code
 * with the server's versionno.
 */
package com.nordano.neimenggaosuuser.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.bean.VersionBean;
import com.nordano.utils.AppUtils;
import com.nordano.utils.LogUtil;
import com.nordano.utils.ReplaceStringUtil;
import com.nordano.utils.SPUtils;
import com.nordano.utils.TitleUtil;
import com.nordano.utils.UpdateManager;

// 版本介绍界面
public class VersionIntroducedActivity extends BaseActivity2 {
    private String TAG = VersionIntroducedActivity.class.getSimpleName();
    private Context mContext;
    //版本提示信息
    private TextView mIsNewVersionTv;
    //版本新版本号
    private TextView mNewVersionTv;
    //版本发布时间
    private TextView mNewTime;
    //当前版本布局
    private LinearLayout mCurrentVersionLayout;
    //下载按钮
    private TextView mDownLoadBtn;
    //当前版本版本号
    private TextView mCurrentVersionTv;
    /**
     * Shows the installed version's publish time; it is filled only in the update-available
     * branch.
     */
    private TextView mCurrentTime;
    //版本信息Bean类
    private VersionBean mVersionBean;
    /**
     * Newest-release record taken from the cached VersionBean; bind reads every version field from
     * it.
     */
    private VersionBean.VersionInfo mVersionInfo;
    //软件本版号
    private String version;
    //软件版本号
    private int versionno;
    //版本发布时间
    private String releasetime;
    /**
     * Publish time of the installed version as given in the cached info, not read from the
     * package.
     */
    private String localreleasetime;
    //软件下载地址
    private String downloadhref;
    //当前Activity
    private AppCompatActivity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.version_introduced_activity);
        initView();
        bind();
        setListener();
    }

    private void initView() {
        mIsNewVersionTv = (TextView) findViewById(R.id.versionIntro_isnew);
        mNewVersionTv = (TextView) findViewById(R.id.versionIntro_version);
        mNewTime = (TextView) findViewById(R.id.versionIntro_time);
        mDownLoadBtn = (TextView) findViewById(R.id.versionIntro_downLoad);
        mCurrentVersionLayout = (LinearLayout) findViewById(R.id.versionIntro_currentVersionLayout);
        mCurrentVersionTv = (TextView) findViewById(R.id.versionIntro_currentVersionTv);
        mCurrentTime = (TextView) findViewById(R.id.versionIntro_currentVersionTimeTv);
    }

    private void bind() {
        mActivity = this;
        mContext = this;
        //初始化头部控件
        TitleUtil mTitleUtil = new TitleUtil(mActivity, getString(R.string.banbenjieshao));
        //获取实体类
        mVersionBean = SPUtils.getCommonInfo(mContext);
        LogUtil.e(TAG, "版本介绍： mVersionBean: " + mVersionBean);
        mVersionInfo = mVersionBean.getNewinfo();
        //获取版本号
        version = mVersionInfo.getCurversion();
        //获取软件版本号
        versionno = mVersionInfo.getVersionno();
        //获取地址
        downloadhref = mVersionInfo.getDownloadhref();
        //获取发布时间
        releasetime = mVersionInfo.getPublishtime();
        localreleasetime = mVersionInfo.getPublishtime_current();
        // 获取当前版本名
        String curentVersion = AppUtils.getVersionName(mActivity);
        // 获取当前版本号
        int appVersion = AppUtils.getVersionCode(mActivity);
        //如果app版本大于等于接口返回的版本，则当前版本不需要显示
        if (appVersion >= versionno) {
            // An installed code at or above versionno, e.g. 12 against 12, counts as up to date.
            // The header then shows the installed version name with a V prefix and the server's
            // publish time, and both the download button and the current-version row are hidden.
            mIsNewVersionTv.setText(R.string.appIsNewCurrent);
            //获取当前版本号
            if (ReplaceStringUtil.isNotNull(curentVersion)) {
                mNewVersionTv.setText("V" + curentVersion);
            }
            if (TextUtils.isEmpty(releasetime)) {
                // An empty publish time still shows the label, with nothing after the colon.
                mNewTime.setText("发布时间:");
            } else {
                mNewTime.setText("发布时间:" + releasetime);
            }
            //隐藏下载
            mDownLoadBtn.setVisibility(View.GONE);
            mCurrentVersionLayout.setVisibility(View.GONE);
        } else {
            // Otherwise, e.g. 12 installed against 13, the header shows the server's version
            // string with no prefix. The download button appears, and the current-version row
            // shows the installed name and its publish time in brackets.
            mIsNewVersionTv.setText(R.string.appHasNewCurrent);
            if (TextUtils.isEmpty(version)) {
                mNewVersionTv.setText("");
            } else {
                mNewVersionTv.setText(version);
            }
            if (TextUtils.isEmpty(releasetime)) {
                mNewTime.setText("发布时间:");
            } else {
                mNewTime.setText("发布时间:" + releasetime);
            }
            //显示下载按钮
            mDownLoadBtn.setVisibility(View.VISIBLE);
            //当前版本显示
            mCurrentVersionLayout.setVisibility(View.VISIBLE);
            //获取当前版本号
            if (ReplaceStringUtil.isNotNull(curentVersion)) {
                mCurrentVersionTv.setText("V" + curentVersion);
            } else {
                mCurrentVersionTv.setText("V");
            }
            if (ReplaceStringUtil.isNotNull(localreleasetime)) {
                mCurrentTime.setText("(发布时间:" + localreleasetime + ")");
            } else {
                mCurrentTime.setText("");
            }
        }
    }

    /**
     * 设置监听
     */
    private void setListener() {
        // 下载按钮
        mDownLoadBtn.setOnClickListener(mOnClickListener);
    }

    /**
     * 点击事件
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        // The link is accepted only when it ends in ".apk" and starts with "http" or "www"; both
        // branches pass it to UpdateManager and show its download dialog. Any other value makes
        // the tap do nothing.
        @Override public void onClick(View v) {
            switch (v.getId()) {
                // 下载按钮
                case R.id.versionIntro_downLoad:
                    //判断下载地址是否非空
                    if (!TextUtils.isEmpty(downloadhref)
                            && downloadhref.startsWith("http")
                            && downloadhref.endsWith(".apk")) {
                        //调用更新程序下载最新版本
                        UpdateManager mUpdateManager = new UpdateManager(mActivity, downloadhref, "下载更新");
                        mUpdateManager.showDownloadDialog();
                    } else if (!TextUtils.isEmpty(downloadhref)
                            && downloadhref.startsWith("www")
                            && downloadhref.endsWith(".apk")) {
                        //调用更新程序下载最新版本
                        UpdateManager mUpdateManager = new UpdateManager(mActivity, downloadhref, "下载更新");
                        mUpdateManager.showDownloadDialog();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
