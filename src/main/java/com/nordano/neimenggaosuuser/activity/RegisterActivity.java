/*
 * Personal-user registration. Both buttons share mOnClickListener, which checks the network and
 * the phone number first and then branches: the code button requests an SMS, and the register
 * button checks the password length before posting. Each response body is read on the HTTP
 * callback thread and handed to jsonResultDetail on the UI thread. The phone argument tells the
 * two cases apart, null for the SMS reply and the number for registration. mCall keeps the latest
 * request so onDestroy can cancel it.
 */
package com.nordano.neimenggaosuuser.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nordano.configs.Configs;
import com.nordano.neimenggaosuuser.R;
import com.nordano.utils.LogUtil;
import com.nordano.utils.NetUtils;
import com.nordano.utils.NoDoubleClickListener;
import com.nordano.utils.OkHttpUtils;
import com.nordano.utils.TitleUtil;
import com.nordano.utils.ToastUtil;
import com.nordano.utils.ValidatorTool;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册（个人用户）：手机号、短信验证码、密码，成功后回到登录页并填好手机号
 */
public class RegisterActivity extends BaseActivity2 {
    private String TAG = RegisterActivity.class.getSimpleName();
    private Context mContext;
    private AppCompatActivity mActivity;
    private EditText mPhoneET, mCodeET, mPasswordET;
    private TextView mCodeTV, mRegisterTV;
    /**
     * Only the most recent request is kept; starting another overwrites the earlier reference.
     */
    private Call mCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);
        mContext = this;
        mActivity = this;
        new TitleUtil(mActivity, getString(R.string.register_title));
        mPhoneET = (EditText) findViewById(R.id.register_phone);
        mCodeET = (EditText) findViewById(R.id.register_code);
        mPasswordET = (EditText) findViewById(R.id.register_pwd);
        mCodeTV = (TextView) findViewById(R.id.register_code_tv);
        mRegisterTV = (TextView) findViewById(R.id.register_tv);
        mCodeTV.setOnClickListener(mOnClickListener);
        mRegisterTV.setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            String phone = mPhoneET.getText().toString().trim();
            // The network and phone checks come first, so even a code request needs a valid
            // number; the password rule applies only to registering.
            if (!NetUtils.CheckNetwork(mContext)) {
                ToastUtil.showMessage(mContext, R.string.checkNet);
            } else if (!ValidatorTool.isPhoneNumberValid(phone)) {
                ToastUtil.showMessage(mContext, R.string.register_phone_error);
            } else if (v.getId() == R.id.register_code_tv) {
                sendSMS(phone);
            } else if (mPasswordET.getText().toString().trim().length() < 6) {
                ToastUtil.showMessage(mContext, R.string.pwd_verify_toast);
            } else {
                register(phone);
            }
        }
    };

    /**
     * 获取注册验证码
     */
    private void sendSMS(String phone) {
        // The phone number has already passed ValidatorTool before it is concatenated into the
        // query. The user type and SMS type come from Configs constants.
        String url = "http://203.0.113.10:8488/passenger-api/Passenger/GetVerificationCode?phone=" + phone
                + "&usertype=" + Configs.PERSONAL + "&smstype=" + Configs.SMS_REGISTER;
        mCall = OkHttpUtils.enqueue(url, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures are only logged; the user sees no message.
                LogUtil.e(TAG, "获取验证码 请求失败 e: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback thread, and only the UI work is moved to the
                // main thread.
                final String jsonResult = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null phone marks this as the SMS reply, so success only moves focus.
                        jsonResultDetail(jsonResult, null);
                    }
                });
            }
        });
    }

    /**
     * 注册
     */
    private void register(final String phone) {
        String url = "http://203.0.113.10:8488/passenger-api/Passenger/Register";
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        // The code and password are trimmed, matching the trimmed length check done earlier.
        params.put("validatecode", mCodeET.getText().toString().trim());
        params.put("pwd", mPasswordET.getText().toString().trim());
        mCall = OkHttpUtils.enqueue(url, params, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG, "注册 请求失败 e: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String jsonResult = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Passing the phone marks this as the registration reply.
                        jsonResultDetail(jsonResult, phone);
                    }
                });
            }
        });
    }

    /**
     * 验证码发送成功时转到验证码输入框；注册成功（phone不为空）时把手机号填到登录页并返回
     */
    private void jsonResultDetail(String jsonResult, String phone) {
        LogUtil.e(TAG, "jsonResult: " + jsonResult);
        try {
            JSONObject jsonObject = new JSONObject(jsonResult);
            // getInt and getString throw if a key is missing, so a reply without status or message
            // shows no toast and goes to the catch below.
            int status = jsonObject.getInt("status");
            String message = jsonObject.getString("message");
            // The server's message is shown whatever the status is.
            ToastUtil.showMessage(mContext, message);
            // Status 0 means success. For example, status 0 with a null phone only focuses the
            // code box, while any non-zero status leaves the screen unchanged after the toast.
            if (status == 0 && TextUtils.isEmpty(phone)) {
                mCodeET.requestFocus();
            } else if (status == 0) {
                // The login screen's static reference may be null if it is gone; then the screen
                // just closes.
                if (LoginActivity.mLoginActivity != null) {
                    ((EditText) LoginActivity.mLoginActivity.findViewById(R.id.login_phone)).setText(phone);
                }
                finish();
            }
        } catch (JSONException e) {
            // Malformed JSON only prints a stack trace, with nothing shown to the user.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still in flight so its callback does not touch this finished screen.
        if (mCall != null) {
            mCall.cancel();
            mCall = null;
        }
    }
}
