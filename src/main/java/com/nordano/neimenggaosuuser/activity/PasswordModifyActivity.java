/*
 * Lets the user type a new password twice and submit it to the passenger API. Each field has a
 * text watcher and a focus listener. The watcher puts back the previous text when
 * CharUpperLowerChange.isSearchAble4 rejects the newest character or the text grows past 16
 * characters, then calls showButtonColor. The focus listener toggles the field's clear button and
 * warns when the text is shorter than 6. On confirm, the fields must match and be at least 6 long;
 * mNextAble then lets a single ChangePassword request through, and it is reset on failure, on
 * response and in onResume. A status 0 reply closes this screen and PasswordVerifyActivity.
 */
package com.nordano.neimenggaosuuser.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordano.neimenggaosuuser.R;
import com.nordano.utils.AlertDialogBase;
import com.nordano.utils.CharUpperLowerChange;
import com.nordano.utils.LogUtil;
import com.nordano.utils.NetUtils;
import com.nordano.utils.NoDoubleClickListener;
import com.nordano.utils.OkHttpUtils;
import com.nordano.utils.RelLoginDialogUtil;
import com.nordano.utils.TitleUtil;
import com.nordano.utils.ToastUtil;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordModifyActivity extends BaseActivity2 {
    private AppCompatActivity mActivity;
    private Context mContext;
    private EditText mPasswordET1,mPasswordET2;
    /**
     * Trimmed snapshots taken in beforeTextChanged; afterTextChanged writes them back when it
     * rejects an edit.
     */
    private String mPasswordTempStr1 = "",mPasswordTempStr2 = "";
    private TextView mOkBtnTV;
    private LinearLayout mDeleteLL1,mDeleteLL2;
    //缓冲标示。防止快速点击导致重复进入下一步逻辑
    private boolean mNextAble = true;

    /**
     * initView must run before setListener, because the listeners are attached to the views it
     * looks up.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_modify_activity);
        mActivity = this;
        mContext = this;
        initView();
        initTitle();
        setListener();
    }
    private void initView() {
        mPasswordET1 = (EditText)findViewById(R.id.password_modify_et1);
        mPasswordET2 = (EditText)findViewById(R.id.password_modify_et2);
        mOkBtnTV = (TextView)findViewById(R.id.password_modify_next);
        mDeleteLL1 = (LinearLayout)findViewById(R.id.password_modify_delete_LL1);
        // Both clear buttons start hidden; the watchers and focus listeners show them only while
        // their field holds text.
        mDeleteLL1.setVisibility(View.GONE);
        mDeleteLL2 = (LinearLayout)findViewById(R.id.password_modify_delete_LL2);
        mDeleteLL2.setVisibility(View.GONE);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reopens the submit gate whenever the screen comes back, even if an earlier request never
        // called back.
        mNextAble = true;
    }
    private void initTitle(){
        TitleUtil titleUtil = new TitleUtil();
        titleUtil.TitleUtil(mActivity,"设置密码");
    }
    //设置监听
    View.OnClickListener mOnclickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()){
                case R.id.password_modify_delete_LL1: //清除输入框1
                    mPasswordET1.setText("");
                    break;
                case R.id.password_modify_delete_LL2: //清除输入框2
                    mPasswordET2.setText("");
                    break;
                case R.id.password_modify_next: //下一步
                    // The match check runs before the length check, so mismatched input gets the
                    // mismatch toast even when it is short. Both sides are trimmed, so "abc123 "
                    // equals "abc123".
                    if(mPasswordET1.getText().toString().trim().equals(mPasswordET2.getText().toString().trim())){
                        if(mPasswordET1.getText().toString().trim().length() < 6){
                            ToastUtil.showMessage(mContext,R.string.pwd_verify_toast);
                        }else{
                            // Cleared before the request and set again in its callbacks, so
                            // repeated taps while a request is pending start no second call.
                            if(mNextAble){
                                mNextAble = false;
                                ChangePassword();
                            }
                        }
                    }else{
                        ToastUtil.showMessage(mContext,R.string.pwd_verify_toast2);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private void setListener() {
        mPasswordET1.addTextChangedListener(mTextWatcher1);
        mPasswordET1.setOnFocusChangeListener(mOnFocusChangeListener1);
        mPasswordET2.addTextChangedListener(mTextWatcher2);
        mPasswordET2.setOnFocusChangeListener(mOnFocusChangeListener2);
        mOkBtnTV.setOnClickListener(mOnclickListener);
        // Must follow setOnClickListener, which makes the view clickable again; showButtonColor
        // later enables it once both fields have text.
        mOkBtnTV.setClickable(false);
        mDeleteLL1.setOnClickListener(mOnclickListener);
        mDeleteLL2.setOnClickListener(mOnclickListener);
    }
    //获取焦点监听事件
    private View.OnFocusChangeListener mOnFocusChangeListener1 = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // On focus the clear button appears only if there is text to clear; losing focus hides
            // it and runs the length warning.
            if(hasFocus){
                if(mPasswordET1.length() > 0){
                    mDeleteLL1.setVisibility(View.VISIBLE);
                }else{
                    mDeleteLL1.setVisibility(View.GONE);
                }
            }else{
                mDeleteLL1.setVisibility(View.GONE);
                VerifyPwd1();
            }
        }
    };
    private View.OnFocusChangeListener mOnFocusChangeListener2 = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(hasFocus){
                if(mPasswordET2.length() > 0){
                    mDeleteLL2.setVisibility(View.VISIBLE);
                }else{
                    mDeleteLL2.setVisibility(View.GONE);
                }
            }else{
                mDeleteLL2.setVisibility(View.GONE);
                VerifyPwd2();
            }
        }
    };
    //输入监听
    TextWatcher mTextWatcher1 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // The snapshot is trimmed, so a reverted edit also drops leading and trailing spaces.
            mPasswordTempStr1 = mPasswordET1.getText().toString().trim();
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            if(s.length() <= 0){ //没有输入值，删除按钮不显示
                mDeleteLL1.setVisibility(View.GONE);
            }else{
                mDeleteLL1.setVisibility(View.VISIBLE);
            }
            // A single-character field is tested whole; a longer one is tested only on its last
            // character via substring(len-1, len), e.g. "abc" tests "c". The first branch sets no
            // cursor because the restored snapshot is usually empty.
            if((s.toString().length() == 1) && (CharUpperLowerChange.isSearchAble4(s.toString()) == false)){
                // setText fires this watcher again with the restored text.
                mPasswordET1.setText(mPasswordTempStr1);
            }else if((s.length() > 1) && (CharUpperLowerChange.isSearchAble4((s.toString()).substring(s.length()-1,s.length())) == false)){
                mPasswordET1.setText(mPasswordTempStr1);
                mPasswordET1.setSelection(mPasswordET1.length());
            }else{
                // Typing a 17th character restores the 16-character snapshot and puts the cursor
                // at the end; showButtonColor still runs afterward.
                if(s.length() > 16){
                    mPasswordET1.setText(mPasswordTempStr1);
                    mPasswordET1.setSelection(mPasswordET1.length());
                }
                showButtonColor();
            }
        }
    };
    /**
     * Same rules as mTextWatcher1, applied to the confirmation field and its clear button.
     */
    TextWatcher mTextWatcher2 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            mPasswordTempStr2 = mPasswordET2.getText().toString().trim();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(s.length() <= 0){ //没有输入值，删除按钮不显示
                mDeleteLL2.setVisibility(View.GONE);
            }else{
                mDeleteLL2.setVisibility(View.VISIBLE);
            }
            if((s.toString().length() == 1) && (CharUpperLowerChange.isSearchAble4(s.toString()) == false)){
                mPasswordET2.setText(mPasswordTempStr2);
            }else if((s.length() > 1) && (CharUpperLowerChange.isSearchAble4((s.toString()).substring(s.length()-1,s.length())) == false)){
                mPasswordET2.setText(mPasswordTempStr2);
                mPasswordET2.setSelection(mPasswordET2.length());
            }else{
                if(s.length() > 16){
                    mPasswordET2.setText(mPasswordTempStr2);
                    mPasswordET2.setSelection(mPasswordET2.length());
                }
                showButtonColor();
            }
        }
    };
    //判断输入的密码长度是否足够
    private void VerifyPwd1(){
        if(mPasswordET1.getText().toString().trim().length() < 6){
            ToastUtil.showMessage(mContext,R.string.pwd_verify_toast);
        }
    }
    /**
     * Runs when the confirmation field loses focus; it only warns and blocks nothing, since the
     * click handler repeats the length check.
     */
    private void VerifyPwd2(){
        if(mPasswordET2.getText().toString().trim().length() < 6){
            ToastUtil.showMessage(mContext,R.string.pwd_verify_toast);
        }
    }
    /**
     * Only checks that both trimmed fields are non-empty. The 6-character minimum and the match
     * are checked on click, so the button can be active for input that will still be refused.
     */
    private void showButtonColor(){
        String passwordStr1 = mPasswordET1.getText().toString().trim();
        String passwordStr2 = mPasswordET2.getText().toString().trim();
        if((passwordStr1.length() > 0) && (passwordStr2.length()>0)){
            mOkBtnTV.setBackgroundResource(R.drawable.corners_login_btn_can);
            mOkBtnTV.setClickable(true);
        }else{
            mOkBtnTV.setBackgroundResource(R.drawable.corners_login_btn_cannot);
            mOkBtnTV.setClickable(false);
        }
    }
    /**
     * Builds a confirmation dialog; cancel dismisses it, and the right button opens LoginActivity
     * and then dismisses it.
     */
    private void resestLoginDilog(){
        final AlertDialogBase ad = new AlertDialogBase(mContext,true);
        ad.setTitle("提示");
        ad.setMessage("是否退出登录");
        ad.setTextVisible(true, R.color.color_333333,true,R.color.color_007AFF);
        ad.setLeftBtn("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
        ad.setRightBtn("退出登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重登录
                startActivity(new Intent(mContext, LoginActivity.class));
                ad.dismiss();
            }
        });
    }
    //修改密码逻辑
    private Call mCall;
    private String TAG = PasswordModifyActivity.class.getSimpleName();
    private void ChangePassword(){
        // With no connectivity a centered toast is shown and no request is sent.
        if(NetUtils.CheckNetwork(mContext) == false){
            ToastUtil.showShortByPosition(mContext,R.string.checkNet, Gravity.CENTER);
            return;
        }
        //访问网络参数
        String url = "http://203.0.113.10:8488/passenger-api/Passenger/UpdatePwd";
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Sends the second field's value, which the click handler has already found equal to the
        // first after trimming.
        params.put("pwd",mPasswordET2.getText().toString().trim());
        // Logs only the parameter names, so the password itself is not written to the log.
        LogUtil.e(TAG,"修改密码：" + "params: " +params.keySet().toString());
        // The returned Call is kept so onDestroy can cancel it.
        mCall = OkHttpUtils.enqueue(url, params, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG,"请求失败 e: " +e.toString());
                // Runs on OkHttp's background thread, so it only reopens the gate and touches no
                // views.
                mNextAble = true;
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 此处将服务端返回json数据统一进行处理
                LogUtil.e(TAG,"请求成功 response: " +response.toString());
                LogUtil.e(TAG,"请求成功 response.code(): " +response.code() + " ,response.message():" + response.message() + " ,protocol: " + response.protocol());
                // The body is read here on the background thread, since a response body can be
                // consumed only once and should not be read on the main thread.
                final String jsonResult = response.body().string();
                LogUtil.e(TAG,"请求成功 jsonResult: " +jsonResult);
                mNextAble = true;
                // Toasts, dialogs and finish() run on the main thread, so the parsed result is
                // handled inside runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonResult);
                            int status = jsonObject.getInt("status");
                            String message = jsonObject.getString("message");
                            // Status 0 means success; 1000 and 1002 go to RelLoginDialogUtil's
                            // matching dialogs; any other status shows the server's message. A
                            // body that is not valid JSON, or lacks status or message, is only
                            // printed to the stack trace.
                            if (status == 0) {
                                ToastUtil.showMessage(mContext,"密码修改成功");
                                //修改成功，关闭当前页面,已经验证密码的页面PasswordVerifyActivity
                                PasswordVerifyActivity.mActivityStatic.finish();
                                finish();
                            }else if(status == 1000){
                                RelLoginDialogUtil.showDialog1000(mActivity);
                            }else if(status == 1002){
                                RelLoginDialogUtil.showDialog1002(mActivity);
                            }else{
                                ToastUtil.showMessage(mContext, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    protected void onDestroy(){
        super.onDestroy();
        if(mCall != null){
            // Cancelling an enqueued OkHttp call reports onFailure, which only logs and resets
            // mNextAble; clearing mCall avoids a second cancel.
            mCall.cancel();
            mCall = null;
        }
    }
}
