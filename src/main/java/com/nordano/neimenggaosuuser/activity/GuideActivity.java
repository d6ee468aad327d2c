/*
 * Shows a swipeable series of guide pages and then hands the user on to LoginActivity. onCreate
 * inflates the layout, finds the views and attaches the click and page-change listeners. Only then
 * does it fill the pager from the string list passed in the launching Intent under
 * "guidePathList". The screen starts LoginActivity and finishes itself when that list is null or
 * empty, or when skip or the experience button is tapped; the experience button is visible only
 * while the last page is showing. getGuidePicture builds the same page list from a JSON reply
 * fetched with OkHttp, and keeps the Call in mCall so onDestroy can cancel it.
 */
package com.nordano.neimenggaosuuser.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.adapter.GuideViewPagerAdapter2;
import com.nordano.utils.AppUtils;
import com.nordano.utils.LogUtil;
import com.nordano.utils.NoDoubleClickListener;
import com.nordano.utils.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuideActivity extends BaseActivity2 {

    // 指示 类名
    private final String TAG = GuideActivity.class.getSimpleName();
    private Context mContext;

    // 上下文 引用
    private AppCompatActivity mActivity;

    // 跳过 View
    private TextView mSkipBtn;

    // 立即体验 View
    private TextView mLjtyBtn;

    // ViewPager
    private ViewPager mViewPager;

    // 装载 引导页路径 集合
    private List<String> mUrlList = new ArrayList<String>();

    // OKHttp请求
    private Call mCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTintManager.setStatusBarTintEnabled(false);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); //设置Activity的界面为全屏
        // The layout must be set before initView, because findViewById only finds views once
        // guide_activity is inflated. The listeners are attached before the pager is filled, since
        // filling it may already finish the activity.
        setContentView(R.layout.guide_activity);
        mContext = this;
        mActivity = this;

        // 初始化 视图
        initView();

        // 设置 监听器
        setListener();

        // 获得 viewPager 导引页 图片
        setViewPagerData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a request still held from getGuidePicture and clears the field; when no request
        // was made, mCall stays null and nothing happens.
        if (mCall != null) {
            mCall.cancel();
            mCall = null;
        }
    }

    /**
     * 初始化 视图
     */
    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.guideActivity_viewPager);
        mSkipBtn = (TextView)findViewById(R.id.guideActivity_skipBtn);
        mLjtyBtn = (TextView)findViewById(R.id.guideActivity_ljtyBtn);
        // Hidden until setViewPagerData or onPageSelected finds the last page on screen.
        mLjtyBtn.setVisibility(View.GONE);
    }

    /**
     * 设置 监听器
     */
    private void setListener() {
        mSkipBtn.setOnClickListener(mOnClickListener);
        mLjtyBtn.setOnClickListener(mOnClickListener);
        mViewPager.setOnPageChangeListener(mOnPageChangeListener);
    }

    /**
     * 设置 viewPager 数据
     */
    private void setViewPagerData() {
        LogUtil.e(TAG, "引导页 判断 没 有引导页 显示 默认的 ");
        // The Intent's list replaces the field's initial empty list; getStringArrayListExtra gives
        // null when no "guidePathList" extra was passed, which the next check treats like an empty
        // list.
        mUrlList = getIntent().getStringArrayListExtra("guidePathList");
        if (mUrlList == null || mUrlList.size() == 0) {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
            // finish takes the guide screen off the back stack, so Back from LoginActivity does
            // not return here.
            finish();
        } else {
            LogUtil.e("引导页链接", mUrlList.toString());
            // 加载 ViewPager 引导页
            GuideViewPagerAdapter2 mViewPagerAdapter = new GuideViewPagerAdapter2(this, mUrlList);
            mViewPager.setAdapter(mViewPagerAdapter);
            mViewPager.setCurrentItem(0);
            // A single page is already the last one, and setting item 0 on a fresh pager is not a
            // page change, so onPageSelected does not report it; the button is shown here instead.
            // Example: one path shows the button at once, three paths leave it hidden until
            // position 2.
            if (mUrlList.size() == 1) {
                mLjtyBtn.setVisibility(View.VISIBLE);
            } else {
                mLjtyBtn.setVisibility(View.GONE);
            }
        }


    }

    /**
     * 获取 引导页 图片
     */
    private void getGuidePicture() {
        LogUtil.e(TAG, "引导页 版本号 : " + AppUtils.getVersionCode(this));

        StringBuilder builder = new StringBuilder(50);
        builder.append("http://203.0.113.10:8488/passenger-api/");
        builder.append("Passenger/GetGuidePath?");
        String url = builder.toString();
        // OkHttp runs these callbacks on a background thread, so each one hands its work to
        // runOnUiThread before starting activities or touching views.
        mCall = OkHttpUtils.enqueue(url, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request sends the user straight to LoginActivity.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.setClass(mActivity, LoginActivity.class);
                        startActivity(intent);
                        mActivity.finish();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.e(TAG,"引导页response : " + response.toString());
                // The body is read here on the callback thread because string() blocks while
                // reading the whole stream and a body can be consumed only once; the text is
                // captured as a final local for the UI runnable.
                final String jsonResult = response.body().string();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(jsonResult)) {
                            LogUtil.e(TAG, "引导页 : " + jsonResult);
                            //解析json 数据
                            try {
                                JSONObject jsonObject = new JSONObject(jsonResult);
                                // optInt returns 0 when "status" is missing or not a number, so a
                                // reply without a status is handled like status 0.
                                int code = jsonObject.optInt("status");

                                if (code == 0) {
                                    if (jsonObject.has("guidepath")) {
                                        LogUtil.e(TAG, "引导页 判断 有引导页: ");
                                        // getJSONArray throws JSONException if "guidepath" is not
                                        // an array, and the catch below then moves on to
                                        // LoginActivity.
                                        JSONArray jsonArray = jsonObject.getJSONArray("guidepath");
                                        // An empty array means no guide pages, so login follows,
                                        // just as for a missing "guidepath" key or a non-zero
                                        // status.
                                        if (jsonArray.length() <= 0) {
                                            Intent intent = new Intent();
                                            intent.setClass(mActivity, LoginActivity.class);
                                            startActivity(intent);
                                            mActivity.finish();
                                        } else {
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                // Paths are appended in array order, which becomes
                                                // page order in the adapter; they join any entries
                                                // already held in mUrlList.
                                                mUrlList.add((String) jsonArray.get(i));
                                            }
                                            // 加载 ViewPager 引导页
                                            GuideViewPagerAdapter2 mViewPagerAdapter = new GuideViewPagerAdapter2(GuideActivity.this, mUrlList);
                                            mViewPager.setAdapter(mViewPagerAdapter);
                                            mViewPager.setCurrentItem(0);

                                        }
                                    } else {
                                        Intent intent = new Intent();
                                        intent.setClass(mActivity, LoginActivity.class);
                                        startActivity(intent);
                                        mActivity.finish();
                                    }

                                } else {
                                    Intent intent = new Intent();
                                    intent.setClass(mActivity, LoginActivity.class);
                                    startActivity(intent);
                                    mActivity.finish();
                                }
                            } catch (JSONException e) {
                                // Malformed JSON also ends at LoginActivity, after the stack trace
                                // is printed.
                                e.printStackTrace();
                                Intent intent = new Intent();
                                intent.setClass(mActivity, LoginActivity.class);
                                startActivity(intent);
                                mActivity.finish();

                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 监听器 跳过
     */
    private View.OnClickListener mOnClickListener = new NoDoubleClickListener() {

        @Override
        public void onNoDoubleClick(View v) {
            // Skip and the experience button behave the same: start LoginActivity and finish the
            // guide. Any other view id falls to default and does nothing.
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.guideActivity_skipBtn: // 跳过 Btn
                    intent.setClass(GuideActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                    break;

                case R.id.guideActivity_ljtyBtn: // 立即体验 Btn
                    intent.setClass(GuideActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                    break;

                default:
                    break;
            }
        }
    };




    /**
     * 滑动改变 监听器
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        // positionOffsetPixels 像素的移动偏差
        //positionOffset 相对偏移量
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Shows the experience button only on the last page and hides it again when the user
            // swipes back. Example: with three paths, position 2 shows it and position 1 hides it.
            if (position == mUrlList.size() - 1) {
                mLjtyBtn.setVisibility(View.VISIBLE);
            } else {
                mLjtyBtn.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
