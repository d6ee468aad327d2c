/*
 * Settings screen with rows for password change, about, the service agreement and logout, all
 * routed through one click listener keyed by view id. Three rows open other activities. Logout
 * first asks for confirmation and then sends a logout request. Local login state is cleared only
 * when the server answers with status 0 and includes a message. The agreement row is hidden when
 * the stored login user type equals "0".
 */
package com.nordano.neimenggaosuuser.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.nordano.configs.Configs;
import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.collector.ActivityCollector;
import com.nordano.utils.AlertDialogBase;
import com.nordano.utils.LogUtil;
import com.nordano.utils.NetUtils;
import com.nordano.utils.OkHttpUtils;
import com.nordano.utils.RelLoginDialogUtil;
import com.nordano.utils.SPUtils;
import com.nordano.utils.TitleUtil;
import com.nordano.utils.ToastUtil;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置
 */
public class SetUpActivity extends BaseActivity2 {
    private String TAG = SetUpActivity.class.getSimpleName();
    /**
     * mContext and mActivity both refer to this same instance, set when the object is constructed.
     */
    private Context mContext = this;
    private AppCompatActivity mActivity = this;
    /**
     * Reassigned on each navigation click before it is started.
     */
    private Intent intent = new Intent();
    private Call mCall;

    /**
     * Looked up in initView, which must run before bind and setListener because both use these
     * rows.
     */
    private RelativeLayout mMmxgRl, mGywmRl, mLoginOutRl, mProtocalRL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_up_activity);
        LogUtil.e(TAG,"onCreate()--------------- ");
        initView();
        bind();
        setListener();
    }

    private void initView() {
        mMmxgRl = (RelativeLayout) findViewById(R.id.mmxg_rl);
        mGywmRl = (RelativeLayout) findViewById(R.id.gywm_rl);
        mLoginOutRl = (RelativeLayout) findViewById(R.id.setting_login_out);
        mProtocalRL = (RelativeLayout) findViewById(R.id.xy_rl);
    }

    private void bind() {
        new TitleUtil(mActivity, getString(R.string.sz));
        //登录用户类型为"0"时隐藏协议入口
        if(SPUtils.getLoginUser(mContext).equals("0")){
            mProtocalRL.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        mMmxgRl.setOnClickListener(mOnClickListener);
        mGywmRl.setOnClickListener(mOnClickListener);
        mLoginOutRl.setOnClickListener(mOnClickListener);
        mProtocalRL.setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each case matches one of the four row ids set up in initView.
            switch (v.getId()) {
                case R.id.mmxg_rl:  //密码修改
                    intent = new Intent(mContext, PasswordVerifyActivity.class);
                    startActivity(intent);
                    break;
                case R.id.gywm_rl:  //关于我们
                    intent = new Intent(mContext, AboutUsActivity.class);
                    startActivity(intent);
                    break;
                case R.id.xy_rl:  // 协议
                    intent = new Intent(mContext, ServiceAgreementActivity.class);
                    startActivity(intent);
                    break;
                case R.id.setting_login_out:    //退出登录
                    // Logout is not immediate. It waits for the confirm button in the dialog.
                    logoutDialog();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 退出提示框
     */
    private void logoutDialog() {
        final AlertDialogBase ad = new AlertDialogBase(mContext, true);
        ad.setTitle("提示");
        ad.setMessage("是否退出登录");
        ad.setTextVisible(true, R.color.color_333333, true, R.color.color_007AFF);
        ad.setLeftBtn("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog and changes no state.
                ad.dismiss();
            }
        });
        ad.setRightBtn("退出登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LoginOut returns right after queueing the request. The flag reset and the
                // dismiss therefore run before the server answers, and they run even when the
                // device is offline or the request later fails.
                LoginOut();
                Configs.IsShowUpdateDialog = false;//退出登录一律重置弹框状态为false
                ad.dismiss();
            }
        });
    }

    /**
     * 退出登录
     */
    private void LoginOut() {
        // When offline, only a toast is shown and the login state is left unchanged.
        if (!NetUtils.checkNetworkInfo(mContext)) {
            ToastUtil.showMessage(mContext, R.string.checkNet);
        } else {
            final String url = "http://203.0.113.10:8488/passenger-api/Passenger/Logout";
            HashMap<String, Object> params = new HashMap<>();
            OkHttpUtils.enqueue(url, params, new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    // A failed request is only logged, so the user stays logged in with no
                    // message.
                    LogUtil.e(TAG, "调用退出 接口，请求失败，e: " + e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read on OkHttp's worker thread, and only the resulting string is
                    // passed to the UI thread.
                    final String jsonResult = response.body().string();
                    LogUtil.e(TAG, "调用退出 接口，请求成功 response: " + response.toString());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty body is ignored, and nothing changes for the user.
                            if (!TextUtils.isEmpty(jsonResult)) {
                                LogUtil.e(TAG, "调用退出 接口，请求成功jsonResult: " + jsonResult);
                                jsonResultDetail(jsonResult);
                            }
                        }
                    });
                }
            });

        }
    }

    /**
     * getInt and getString both throw if their key is missing, and the catch only prints the
     * error. For example, {"status":0} with no message key leaves the user logged in.
     */
    private void jsonResultDetail(String jsonResult) {
        try {
            JSONObject jsonObject = new JSONObject(jsonResult);
            int status = jsonObject.getInt("status");
            String message = jsonObject.getString("message");
            if (status == 0) {
                //全局修改登录状态。
                PassengerState.getInstance().setLogin(false);
                // Clears the stored phone number together with the in-memory login flag above.
                SPUtils.putPhone(mContext, "");
                // The tracked activities are finished first, and then the login screen is started
                // from this context.
                ActivityCollector.finishAll();
                startActivity(new Intent(mContext, LoginActivity.class));
            } else if (status == 1000) {
                // Status 1000 and 1002 are handled by the shared dialog helpers, and the local
                // login state is not changed.
                RelLoginDialogUtil.showDialog1000(mActivity);
            } else if (status == 1002) {
                RelLoginDialogUtil.showDialog1002(mActivity);
            } else {
                // For any other status, the server's message text is shown as a toast.
                ToastUtil.showMessage(mContext, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only logs. This activity holds no request or other resource that needs releasing.
        LogUtil.e(TAG,"onDestroy()--------------- ");
    }
}
