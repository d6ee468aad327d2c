/*
 * Loads the list of leasing car companies from the passenger API and returns the one the user taps
 * to the screen that opened this activity. onCreate looks up the views, attaches the item listener
 * and starts the request. getData and its OkHttp callback switch among three views: the list, the
 * loading layout and the failure layout. The callback moves back to the UI thread before it
 * touches any of them. The parsed companies are kept in mLeasingCompanyBeen, which both the
 * adapter and the click listener read, so a tapped position indexes the same list the adapter
 * shows.
 */
package com.nordano.neimenggaosuuser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.adapter.ServiceCompanyAdapter;
import com.nordano.neimenggaosuuser.collector.MyApplication;
import com.nordano.netcovenantcarorganization.bean.LeasingCompanyBean;
import com.nordano.utils.LogUtil;
import com.nordano.utils.NetUtils;
import com.nordano.utils.NoDoubleItemListener;
import com.nordano.utils.OkHttpUtils;
import com.nordano.utils.RelLoginDialogUtil;
import com.nordano.utils.SPUtils;
import com.nordano.utils.TitleUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 租赁车企列表
 */
public class ServiceCompanyActivity extends BaseActivity2 {
    private final String TAG = ServiceCompanyActivity.class.getSimpleName();
    /**
     * Holds this activity so the anonymous callbacks can pass it to the adapter and to the dialog
     * helpers.
     */
    private AppCompatActivity mActivity;
    private ListView mListView;
    /**
     * Each branch that changes visibility shows exactly one of the list, the loading layout and
     * the failure layout, and hides the other two.
     */
    private RelativeLayout mLoadingLayout, mLoadFailLayout;

    /**
     * A successful parse replaces this reference rather than filling it. The adapter is built on
     * the new list, and the item listener reads from the same field.
     */
    private List<LeasingCompanyBean> mLeasingCompanyBeen = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servicecompany);
        mActivity = this;

        // initView must run before setListener and getData, because both use views it looks up.
        initView();

        setListener();

        getData();


    }

    private void initView() {
        new TitleUtil(mActivity, "服务车企");
        mListView = (ListView) findViewById(R.id.serviceCompany_listview);
        mLoadingLayout = (RelativeLayout) findViewById(R.id.serviceCompany_loading);
        mLoadFailLayout = (RelativeLayout) findViewById(R.id.serviceCompany_loadFail);

    }

    private void setListener() {
        //item点击
        mListView.setOnItemClickListener(mItemListener);
    }

    /**
     * 获取数据
     */
    private void getData() {
        // With no network the failure layout is shown at once and no request is made.
        if (!(NetUtils.checkNetworkInfo(mActivity))) {    //判断网络是否可用
            mListView.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.GONE);
            mLoadFailLayout.setVisibility(View.VISIBLE);
        } else {
            // The loading layout stays up until the callback replaces it, or until a status of
            // 1000 or 1002 leaves it in place.
            mListView.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.VISIBLE);
            mLoadFailLayout.setVisibility(View.GONE);

            StringBuilder sb = new StringBuilder(50);
            sb.append("http://203.0.113.10:8488/passenger-api/");
            sb.append("Passenger/GetCompanys");
            // The token comes from shared preferences under the key useToken, with an empty string
            // when none has been stored.
            sb.append("?usertoken=" + SPUtils.get(MyApplication.getInstance(), "useToken", ""));
            sb.append("&city=" + "");
            final String url = sb.toString();
            LogUtil.e(TAG, "获取服务车企");

            // OkHttp runs this callback on a worker thread, which is why each branch posts its
            // view changes with runOnUiThread.
            OkHttpUtils.enqueue(url, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A transport failure, meaning no HTTP response arrived, ends in the same
                    // failure layout as a bad response.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mListView.setVisibility(View.GONE);
                            mLoadingLayout.setVisibility(View.GONE);
                            mLoadFailLayout.setVisibility(View.VISIBLE);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read here on the worker thread, because string() blocks on I/O
                    // and can consume the body only once.
                    final String jsonResult = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty body is handled the same way as a network failure.
                            if (TextUtils.isEmpty(jsonResult)) {
                                mListView.setVisibility(View.GONE);
                                mLoadingLayout.setVisibility(View.GONE);
                                mLoadFailLayout.setVisibility(View.VISIBLE);
                            } else {
                                LogUtil.e(TAG, "获取服务车企jsonResult" + jsonResult);
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonResult);
                                    // optInt returns 0 when status is missing or not numeric, so a
                                    // body such as {"companys":[]} with no status key takes the
                                    // success branch.
                                    int status = jsonObject.optInt("status");
                                    if (status == 0) {
                                        // getJSONArray throws JSONException if companys is missing
                                        // or is not an array, and the catch below then shows the
                                        // failure layout.
                                        JSONArray companys = jsonObject.getJSONArray("companys");
                                        Gson gson = new Gson();
                                        mLeasingCompanyBeen.clear();
                                        // The TypeToken tells Gson to map each element of the
                                        // array to a LeasingCompanyBean. For example, a
                                        // three-element array yields a three-item list.
                                        mLeasingCompanyBeen = gson.fromJson(companys.toString(), new TypeToken<List<LeasingCompanyBean>>() {
                                        }.getType());
                                        // An empty company array shows the failure layout rather
                                        // than an empty list.
                                        if(mLeasingCompanyBeen.size()==0){
                                            mListView.setVisibility(View.GONE);
                                            mLoadingLayout.setVisibility(View.GONE);
                                            mLoadFailLayout.setVisibility(View.VISIBLE);
                                        }else {
                                            ServiceCompanyAdapter adapter = new ServiceCompanyAdapter(mActivity, mLeasingCompanyBeen, R.layout.item_servicecompany);
                                            mListView.setAdapter(adapter);
                                            mListView.setVisibility(View.VISIBLE);
                                            mLoadingLayout.setVisibility(View.GONE);
                                            mLoadFailLayout.setVisibility(View.GONE);
                                        }
                                    } else if (status == 1000) {
                                        // For status 1000 and 1002 the dialog helpers take over,
                                        // and the loading layout is left visible behind them.
                                        RelLoginDialogUtil.showDialog1000(mActivity);
                                    } else if (status == 1002) {
                                        RelLoginDialogUtil.showDialog1002(mActivity);
                                    } else {
                                        // Any other status code shows the failure layout.
                                        mListView.setVisibility(View.GONE);
                                        mLoadingLayout.setVisibility(View.GONE);
                                        mLoadFailLayout.setVisibility(View.VISIBLE);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // A body that is not valid JSON also ends in the failure
                                    // layout.
                                    mListView.setVisibility(View.GONE);
                                    mLoadingLayout.setVisibility(View.GONE);
                                    mLoadFailLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
                }
            });
        }


    }

    /**
     * 选择租赁车企回调
     */
    private NoDoubleItemListener mItemListener = new NoDoubleItemListener() {
        @Override
        public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
            //保证是第一个且只点一次
            LeasingCompanyBean bean = mLeasingCompanyBeen.get(position);
            // The position maps straight into mLeasingCompanyBeen, because the adapter was built
            // on that same list and no header rows are added.
            Intent intent = new Intent();
            // This putExtra overload compiles only because LeasingCompanyBean is Serializable or
            // Parcelable. The caller reads it back under the key javaBean.
            intent.putExtra("javaBean", bean);
            ServiceCompanyActivity.this.setResult(1, intent);//内部类，并且匿名内部类并不能使用this来调用类的实例本身
            // setResult must come before finish, so the caller receives result code 1 with the
            // chosen bean.
            ServiceCompanyActivity.this.finish();
        }
    };
}
