/*
 * Loads the car-use rules for the signed-in user's current city and shows them under up to three
 * tabs. onCreate finds the views, sets the title and tab listeners, then sends the request. The
 * response is handled on the UI thread by bindOrderData. It stores the three rule arrays in
 * fields, reveals each tab whose array has entries and opens the first such tab through
 * switchMenu. switchMenu highlights that tab's bar and has menu rebuild the company list from the
 * stored array, while status codes 1000 and 1002 hand off to login dialogs.
 */
package com.nordano.neimenggaosuuser.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.custom.vg.list.OnItemLongClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.adapter.MainSexangleAdapter;
import com.nordano.neimenggaosuuser.bean.MyRulesBean;
import com.nordano.neimenggaosuuser.collector.MyApplication;
import com.nordano.utils.AlertDialogBase;
import com.nordano.utils.LogUtil;
import com.nordano.utils.NetUtils;
import com.nordano.utils.NoDoubleClickListener;
import com.nordano.utils.OkHttpUtils;
import com.nordano.utils.RelLoginDialogUtil;
import com.nordano.utils.SPUtils;
import com.nordano.utils.TitleUtil;
import com.nordano.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: MyRulesActivity 我的规则页面
 * @Description: 用车规则页面
 */
public class MyRulesActivity extends BaseActivity2 {

    private Context mContext = this;
    private AppCompatActivity mActivity = this;
    /**
     * Raw body of the last rules response; written on the network callback thread and read by
     * bindOrderData on the UI thread.
     */
    private String jsonResult;
    private Call mCall;
    /**
     * Rule arrays for tabs 1, 2 and 3, set only by bindOrderData; they stay null until a response
     * with status 0 has been handled.
     */
    private JSONArray carservice, pickupservice, dropoffservice;
    private List<MyRulesBean> mMyRulesBean;
    private List<String> list = null;
    //切换标志
    private int currentmenu;
    private RelativeLayout mYcRl, mJjRl, mSjRl;
    /**
     * Bars under the three tab containers; switchMenu colours the selected one after
     * setDefalutMenu has reset all three.
     */
    private View mView1, mView2, mView3;
    /**
     * After menu runs this holds the list of the last item it inflated, not one list per company.
     */
    private CustomListView lv;
    private MainSexangleAdapter adapter;
    /**
     * Container that menu clears and refills with one inflated row per company.
     */
    private LinearLayout mCarLi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_rules_activity);
        initView();
        bind();
        setListener();
        // Runs after initView because the response handler shows the tab views and fills mCarLi
        // found there.
        getUseCarRules();
    }

    private void initView() {
        mYcRl = (RelativeLayout) findViewById(R.id.yc_rl);
        mJjRl = (RelativeLayout) findViewById(R.id.jj_rl);
        mSjRl = (RelativeLayout) findViewById(R.id.sj_rl);
        mCarLi = (LinearLayout) findViewById(R.id.car_li);
        mView1 = findViewById(R.id.view1);
        mView2 = findViewById(R.id.view2);
        mView3 = findViewById(R.id.view3);
    }

    private void bind() {
        new TitleUtil(mActivity, getString(R.string.wdgz));
    }

    private void setListener() {
        mYcRl.setOnClickListener(mOnClickListener);
        mJjRl.setOnClickListener(mOnClickListener);
        mSjRl.setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // Maps each tab container to menu number 1, 2 or 3, the same numbers bindOrderData
            // passes to switchMenu.
            switch (v.getId()) {
                case R.id.yc_rl:
                    switchMenu(1);
                    break;
                case R.id.jj_rl:
                    switchMenu(2);
                    break;
                case R.id.sj_rl:
                    switchMenu(3);
                    break;
                default:
                    break;
            }
        }
    };

    //切换选项
    private void switchMenu(int menu) {
        // currentmenu starts at 0, so the first call always goes through; tapping the tab that is
        // already selected does nothing and its list is not rebuilt.
        if (menu != currentmenu) {
            setDefalutMenu();
            switch (menu) {
                case 1:
                    mView1.setBackgroundResource(R.color.color_title2_F33333);
                    menu(carservice);
                    break;
                case 2:
                    mView2.setBackgroundResource(R.color.color_title2_F33333);
                    menu(pickupservice);
                    break;
                case 3:
                    mView3.setBackgroundResource(R.color.color_title2_F33333);
                    menu(dropoffservice);
                    break;
                default:
                    break;
            }
            // Stored even for a number outside 1 to 3, which leaves every bar reset and the list
            // unchanged.
            currentmenu = menu;
        }
    }

    //切换显示
    private void menu(JSONArray array) {
        mMyRulesBean = new ArrayList<>();
        Gson gson = new Gson();
        // Gson turns the JSON array into one MyRulesBean per company, replacing the ArrayList
        // assigned above; the array must not be null, since toString is called on it.
        mMyRulesBean = gson.fromJson(array.toString(), new TypeToken<List<MyRulesBean>>() {
        }.getType());
        //动态加载布局
        LayoutInflater layoutInflater = getLayoutInflater();
        // Old rows are removed first, so switching tabs replaces the company list instead of
        // appending to it.
        mCarLi.removeAllViews();
        for (int i = 0; i < mMyRulesBean.size(); i++) {
            // Each company gets its own item view: its name plus a CustomListView whose adapter
            // holds that company's vehicle model names.
            View view = layoutInflater.inflate(R.layout.my_rules_item, null);
            lv = (CustomListView) view.findViewById(R.id.sexangleView);
            TextView companyname = (TextView) view.findViewById(R.id.companyname);
            companyname.setText(mMyRulesBean.get(i).getCompanyname());
            adapter = new MainSexangleAdapter(MyRulesActivity.this, mMyRulesBean.get(i).getVehiclemodelnames());
            lv.setDividerHeight(24);
            lv.setDividerWidth(30);
            lv.setAdapter(adapter);
            mCarLi.addView(view);
        }

        // After the loop lv points at the last company's list, so these handlers are attached to
        // that list only; with an empty array lv keeps whatever it held before.
        lv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            }
        });

        lv.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    private void setDefalutMenu() {
        mView1.setBackgroundResource(R.color.color_F0F0F0);
        mView2.setBackgroundResource(R.color.color_F0F0F0);
        mView3.setBackgroundResource(R.color.color_F0F0F0);
    }

    private void getUseCarRules() {
        //检查网络状态
        if (!NetUtils.CheckNetwork(mContext)) {
            ToastUtil.showShortByPosition(mContext, R.string.checkNet, Gravity.CENTER);
            return;
        }
        //拼接地址
        final String url = new StringBuilder(50).
                append("http://203.0.113.10:8488/passenger-api/Passenger/GetUseCarRules").
                append("?usertoken=").
                append(SPUtils.get(MyApplication.getInstance(), "useToken", "")).
                append("&city=").
                append((SPUtils.getOrganizationInfo(mContext).getCurrentCity())).
                toString();
        // The call is kept in mCall; a failure is only logged, so the tabs and list stay as they
        // were.
        mCall = OkHttpUtils.enqueue(url, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("失败", "请求失败 e: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback thread; views are only touched inside
                // runOnUiThread.
                jsonResult = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e("我的用车规则", "请求成功 response: " + jsonResult);
                        bindOrderData();
                    }
                });
            }
        });
    }

    //绑定数据
    private void bindOrderData() {
        try {
            JSONObject jsonObject = new JSONObject(jsonResult);
            // getInt and getString throw JSONException when status or message is absent; the catch
            // below then only prints the trace.
            int status = jsonObject.getInt("status");
            String message = jsonObject.getString("message");
            if (status == 0) {
                // Precondition: the rules object and all three arrays must be present, because
                // each is used below without a null check.
                JSONObject object = jsonObject.optJSONObject("rules");
                carservice = object.optJSONArray("carservice");
                pickupservice = object.optJSONArray("pickupservice");
                dropoffservice = object.optJSONArray("dropoffservice");
                // A tab is only ever made visible here when its array has entries; nothing in this
                // method hides a tab.
                if (carservice.length() > 0) {
                    mYcRl.setVisibility(View.VISIBLE);
                }
                if (pickupservice.length() > 0) {
                    mJjRl.setVisibility(View.VISIBLE);
                }
                if (dropoffservice.length() > 0) {
                    mSjRl.setVisibility(View.VISIBLE);
                }
                // The first non-empty array in the order car service, pickup, drop-off is opened;
                // for example an empty carservice with two pickup entries opens tab 2. With all
                // three empty a notice dialog is shown instead.
                if (carservice.length() > 0) {
                    switchMenu(1);
                } else if (pickupservice.length() > 0) {
                    switchMenu(2);
                } else if (dropoffservice.length() > 0) {
                    switchMenu(3);
                } else {
                    warndDialog();
                }
            } else if (status == 1000) {
                // Status 1000 and 1002 each open their own login dialog; any other non-zero status
                // shows the server's message.
                RelLoginDialogUtil.showDialog1000(mActivity);
            } else if (status == 1002) {
                RelLoginDialogUtil.showDialog1002(mActivity);
            } else {
                ToastUtil.showMessage(mContext, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //提示弹框
    private void warndDialog() {
        // Builds the notice used when no tab has rules; its right button only dismisses it.
        final AlertDialogBase ad = new AlertDialogBase(mActivity, true);
        ad.setTextVisible(false, "", true, R.color.color_007AFF);
        ad.setTitle(R.string.ts);
        ad.setMessage(R.string.mygz);
        ad.setRightBtn(R.string.zdl, new View.OnClickListener() {
            public void onClick(View v) {
                ad.dismiss();
            }
        });
    }
}
