/*
 * Runs the login screen for two account types, organization ("0") and personal ("1"), each able to
 * sign in by password or by an SMS verification code. onCreate finds the views, attaches
 * listeners, selects the organization tab, checks the storage permission before a version check,
 * and restores the last logged-in account from SPUtils so that only the password is asked. Text
 * watchers and focus listeners filter the phone and password fields and enable the login and code
 * buttons, while the fields mMenuTemp, mMenuSMS, type, mIsSMSLoginBool, timerStoped and isRemenber
 * carry the current mode between handlers. A successful login stores the token and account data,
 * then chains getUnderTakeOrder, which opens an order detail screen or a main screen, and
 * getPassengerInfo. Every OkHttp callback that touches views posts its work back through
 * runOnUiThread.
 */
package com.nordano.neimenggaosuuser.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.nordano.configs.Configs;
import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.bean.OrganizationInfo;
import com.nordano.neimenggaosuuser.bean.PersonalCenterBean;
import com.nordano.neimenggaosuuser.bean.PersonalInfo;
import com.nordano.neimenggaosuuser.bean.VersionBean;
import com.nordano.neimenggaosuuser.collector.ActivityCollector;
import com.nordano.neimenggaosuuser.collector.MyApplication;
import com.nordano.netcovenantcarorganization.activity.OrgMainActivity;
import com.nordano.utils.AlertDialogBase;
import com.nordano.utils.AlertDialogToast;
import com.nordano.utils.AlertDialogUpdate;
import com.nordano.utils.AppUtils;
import com.nordano.utils.CallPhone;
import com.nordano.utils.CharUpperLowerChange;
import com.nordano.utils.CloseKeyBoard;
import com.nordano.utils.DeviceInfoUtil;
import com.nordano.utils.EditTextInputType;
import com.nordano.utils.ImageLoaderUtil;
import com.nordano.utils.LogUtil;
import com.nordano.utils.NetUtils;
import com.nordano.utils.NoDoubleClickListener;
import com.nordano.utils.OkHttpUtils;
import com.nordano.utils.RelLoginDialogUtil;
import com.nordano.utils.SPUtils;
import com.nordano.utils.SetTitleColor;
import com.nordano.utils.ShowPopwindow2;
import com.nordano.utils.ToastUtil;
import com.nordano.utils.UpdateManager;
import com.nordano.utils.ValidatorTool;
import com.nordano.widget.CircleImageView;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    private String TAG = LoginActivity.class.getSimpleName();
    private Context mContext;
    /**
     * Static handle to the most recently created instance; it is assigned in onCreate and not
     * reset anywhere in this class.
     */
    public static LoginActivity mLoginActivity;

    private Toolbar mLoginTitleIVBar;

    /**
     * Written by switchMenu and directly by isFirstLogin; changePhoneNunber, changePhoneNunberBack
     * and setTextViewLoginType branch on it to pick the per-tab phone slot and the per-tab toggle
     * flag.
     */
    private String currentmenu = "";//当前用户类型，“0”机构用户，“1”个人用户
    private RelativeLayout mBottomRegisterRL;

    private EditText mPassWordEditText, mPhoneEditText;
    private ImageView mPwdLockedImg;

    private LinearLayout mDeleteLL, mDeleteLL2;
    private TextView  mLoginTV, mOrganizationTV, mPersonalTV, mLoginMoreTV;
    private TextView mMoreTV, mRegisterTV, mPhoneAgainTV, mLoginPhoneErrTV;

    private LinearLayout mLoginCodeLL, mloginUserCategoryLL;
    private TextView mLoginCodeTV;

    private RelativeLayout mOrganizationRL, mPersonalRL,  mLoginHeadImgRL, mPhoneNumRL ;
    private View mOrganizationLine, mPersonalLine;
    private CircleImageView mHeadImgIV;
    private TextView mForgetPasswordTV;
    private AlertDialogToast mAlertDialogToast;
    private CountDownTimer timer;
    private Call mCall;

    private AppCompatActivity mActivity;
    /**
     * Snapshots taken in beforeTextChanged; the after-change filters write these back to undo a
     * rejected keystroke.
     */
    private String mPasswordTempStr = "", mPhoneTempStr = "";
    /**
     * isRemenber is true while a stored account is shown with its phone row hidden, so
     * showButtonColor then needs only the password. mIsSMSLoginBool, despite its name, is true in
     * password mode and false in code mode, as its log lines and setPwdLockedImg show. mIsOrgLogin
     * and mIsPerLogin mirror the stored logged-in flags; while true, the more button opens the
     * account popup instead of toggling modes. isLoginPER drives the personal first-login toggle.
     */
    private boolean isRemenber = false, isLoginORG = true, isLoginPER = true,mIsOrgLogin = false,
            mIsPerLogin = false,mIsSMSLoginBool = true;
    /**
     * mMenuTemp and mMenuSMS both hold the account type and are set together by setMenuType,
     * though isFirstLogin and changeAccounts write mMenuTemp alone. type is "1" for password login
     * and "2" for code login; it is sent as logintype and selects the password-field filter.
     * mConcactPhone is filled by GetServiceInfo.
     */
    private String mMenuSMS = "0"/*获取验证码用户类型*/, mMenuTemp = "0" /*存入用户类型*/,
            type = "1", mPhone = "", mConcactPhone = "";

    private SetTitleColor mSetTitleColor = new SetTitleColor();

    /**
     * The order of calls matters: views must be found before listeners and input types are
     * attached, switchMenu("0") sets a default tab and menu type, startWritePermission starts the
     * version check or its permission request, and isFirstLogin runs last so a stored account's
     * phone and head image replace the defaults.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        LogUtil.e(TAG, "onCreate()--------------- ");

        mContext = this;
        mActivity = this;
        mLoginActivity = this;
        mSetTitleColor.SetTitleColor(mContext,mActivity,R.color.color_title2_F33333);//设置状态栏颜色
        initJpush();
        initView();
        setListener();
        switchMenu("0");//选择用户类型，默认为机构用户。
        startWritePermission();
        isFirstLoginBoolean();//读取机构用户、个人用户是否登录过
        isFirstLogin();//默认显示上次是机构用户还是个人用户
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.e(TAG, "// onStart()--------------- ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the service phone used by forgetPassword is
        // fetched again each time.
        GetServiceInfo();//服务电话
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.e(TAG, "--------------- onPause() ---------------");
        // Finishes the launch screen once this screen has been shown; the static reference is used
        // only when it is set.
        if (LaunchActivity.mActivityStatic != null) {
            LaunchActivity.mActivityStatic.finish();
        }
        // Drops focus and hides the keyboard; if the phone field had focus, losing it also fires
        // the phone focus listener, which validates the number again.
        setFocusedFalse();
    }

    /**
     * The stored per-type logged-in flags read here decide whether the more button opens the
     * account popup or toggles the login mode in place.
     */
    private void isFirstLoginBoolean(){
        mIsOrgLogin = SPUtils.getOrganizationLogin(mContext);
        mIsPerLogin = SPUtils.getPersonalLogin(mContext);
        LogUtil.e(TAG, "// 机构端 :true:非首次登录，  false:首次登录 mIsOrgLogin: " + mIsOrgLogin);
        LogUtil.e(TAG, "// 个人用户 true:非首次登录，  false:首次登录 mIsPerLogin: " + mIsPerLogin);
    }

    //如果已登录则默认显示，上次登录的用户，否则显示默认。
    private void isFirstLogin() {
        // Reads the stored type and that type's stored phone; a value other than "0" or "1" leaves
        // phone empty and mMenuTemp at its default "0".
        String loginuser = SPUtils.getLoginUser(mContext);//默认选择，上次是个人端还是机构端上次默认的一个用户类型

        String phone = "";

        if (loginuser.equals("0")) {
            OrganizationInfo organizationinfo = SPUtils.getOrganizationInfo(mContext);
            phone = organizationinfo.getTelphone();
            mMenuTemp = loginuser;
            organizationinfo.getImgpath();
        }

        if (loginuser.equals("1")) {
            PersonalInfo personalInfo = SPUtils.getPersonalInfo(mContext);
            phone = personalInfo.getTelphone();
            mMenuTemp = loginuser;
            personalInfo.getImgpath();
        }
        // currentmenu is set directly rather than through switchMenu, so the tab highlight is not
        // redrawn; when a phone is stored, the tab bar is hidden below anyway.
        currentmenu = mMenuTemp;
        LogUtil.e(TAG, "获取本地保存的用户类型： " + loginuser + "  ,,( “0”机构用户, “1”个人用户 ) " +
                        ",,phone: " + phone);

        // A stored phone switches to the remembered-account layout: toolbar, tab bar and phone row
        // are hidden, the head image row is shown, and isRemenber makes showButtonColor check only
        // the password.
        if (!TextUtils.isEmpty(phone)) {
            setVisiableImageBar(false);
            isRemenber = true;

            mPhoneEditText.setText(phone);
            mPhoneAgainTV.setText(phone);
            loginMoreTV(1);
            // The stored sex string maps to 0 (icon_user84 placeholder), 1 (icon_usernv84
            // placeholder) or -1; for -1, for example an empty or "2" value, no head image load is
            // started and the view keeps its layout default.
            int sex = 0;

            String sexStr = SPUtils.getSex(mContext);
            LogUtil.e(TAG, "性别" + sexStr);
            String headUrl = SPUtils.getHeadUrl(mContext);

            switch (sexStr) {
                case "0":
                    sex = 0;
                    break;
                case "1":
                    sex = 1;
                    break;
                default:
                    sex = -1;
                    break;
            }
            switch (sex) {
                case 0:
                    ImageLoaderUtil.setHeadPortrait3(headUrl, mHeadImgIV, R.drawable.icon_user84, R.drawable.icon_user84);
                    break;
                case 1:
                    ImageLoaderUtil.setHeadPortrait3(headUrl, mHeadImgIV, R.drawable.icon_usernv84, R.drawable.icon_usernv84);
                    break;
            }
        }
    }

    /**
     * Finds every view and sets its starting visibility: head row, register row, both clear
     * buttons, phone error text and code button all start hidden.
     */
    private void initView() {
        mLoginTitleIVBar = (Toolbar) findViewById(R.id.login_title_iv);

        mloginUserCategoryLL = (LinearLayout) findViewById(R.id.login_User_Category_LL);
        mPhoneNumRL = (RelativeLayout) findViewById(R.id.login_phone_rl);

        mLoginHeadImgRL = (RelativeLayout) findViewById(R.id.login_head_RL);
        mLoginHeadImgRL.setVisibility(View.GONE);
        mPhoneAgainTV = (TextView) findViewById(R.id.login_phone_aggin_tv);
        mHeadImgIV = (CircleImageView) findViewById(R.id.login_head_iv);
        mOrganizationRL = (RelativeLayout) findViewById(R.id.login_User_Category_organization_RL);
        mPersonalRL = (RelativeLayout) findViewById(R.id.login_User_Category_personal_RL);
        mOrganizationTV = (TextView) findViewById(R.id.login_User_Category_organization_TV);
        mPersonalTV = (TextView) findViewById(R.id.login_User_Category_personal_TV);

        mLoginTV = (TextView) findViewById(R.id.login_tv);

        mOrganizationLine = findViewById(R.id.login_User_Category_organization_line);
        mPersonalLine = findViewById(R.id.login_User_Category_personal_line);

        mLoginMoreTV = (TextView) findViewById(R.id.login_more_tv);

        mBottomRegisterRL = (RelativeLayout) findViewById(R.id.login_bottom_register_RL);
        mBottomRegisterRL.setVisibility(View.GONE);
        mRegisterTV = (TextView) findViewById(R.id.login_bottom_register_TV);
        mMoreTV = (TextView) findViewById(R.id.login_bottom_more_TV);

        mPhoneEditText = (EditText) findViewById(R.id.login_phone);
        mPassWordEditText = (EditText) findViewById(R.id.login_pwd);

        // Puts the password field into masked password input to match the starting type "1"; it
        // must run after the field is found.
        changeEdtInputType(2);

        mPwdLockedImg = (ImageView) findViewById(R.id.login_iv2);

        mDeleteLL = (LinearLayout) findViewById(R.id.login_delete_ll);
        mDeleteLL.setVisibility(View.GONE);
        mDeleteLL2 = (LinearLayout) findViewById(R.id.login_pwd_delete_ll);

        mDeleteLL2.setVisibility(View.GONE);
        mLoginPhoneErrTV = (TextView) findViewById(R.id.login_phone_error_tv);
        mLoginPhoneErrTV.setVisibility(View.GONE);

        mLoginCodeLL = (LinearLayout) findViewById(R.id.login_code_ll);
        mLoginCodeLL.setVisibility(View.GONE);
        mLoginCodeTV = (TextView) findViewById(R.id.login_code_tv);

        mForgetPasswordTV = (TextView) findViewById(R.id.login_forget_password_tv);
    }

    /**
     * All click targets share mOnClickListener, which dispatches on view id; each EditText gets
     * its own text watcher and focus listener.
     */
    private void setListener() {

        mOrganizationRL.setOnClickListener(mOnClickListener);
        mPersonalRL.setOnClickListener(mOnClickListener);
        mLoginTV.setOnClickListener(mOnClickListener);
        mLoginMoreTV.setOnClickListener(mOnClickListener);

        mDeleteLL.setOnClickListener(mOnClickListener);
        mDeleteLL2.setOnClickListener(mOnClickListener);
        mLoginCodeLL.setOnClickListener(mOnClickListener);
        mForgetPasswordTV.setOnClickListener(mOnClickListener);

        mRegisterTV.setOnClickListener(mOnClickListener);
        mMoreTV.setOnClickListener(mOnClickListener);

        mPhoneEditText.addTextChangedListener(mTextWatchPhone);
        mPhoneEditText.setOnFocusChangeListener(mOnFocusChangeListener);

        mPassWordEditText.addTextChangedListener(mTextWatchPassword);
        mPassWordEditText.setOnFocusChangeListener(mOnFocusChangeListenerPwd);
    }

    /**
     * On focus, the clear button shows only for non-empty text, and an empty field also hides a
     * stale error. On blur, isRightPhone records whether a non-empty number passes the full check,
     * then VerifyPhoneNumber sets the error text and code button.
     */
    View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (mPhoneEditText.length() > 0) {
                    mDeleteLL.setVisibility(View.VISIBLE);
                } else {
                    mDeleteLL.setVisibility(View.GONE);
                    mLoginPhoneErrTV.setVisibility(View.GONE);
                }
            } else {
                if (mPhoneEditText.length() > 0) {
                    if (ValidatorTool.isPhoneNumberValid(mPhoneEditText.getText().toString())) {
                        mDeleteLL.setVisibility(View.GONE);
                        isRightPhone = true;
                    } else {
                        isRightPhone = false;
                    }
                } else {
                    mDeleteLL.setVisibility(View.GONE);
                }

                VerifyPhoneNumber();
            }
        }
    };

    /**
     * The password clear button shows only while the field is focused and non-empty; losing focus
     * always hides it.
     */
    View.OnFocusChangeListener mOnFocusChangeListenerPwd = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (mPassWordEditText.length() > 0) {
                    mDeleteLL2.setVisibility(View.VISIBLE);
                }
            } else {
                mDeleteLL2.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Three outcomes on the trimmed text: a length other than 11 shows the error and disables the
     * code button; a valid 11-digit number hides the error and enables the button only when no
     * countdown runs; an invalid 11-character number only shows the error and leaves the button as
     * it was. Example: 10 characters take the first branch.
     */
    private void VerifyPhoneNumber(){
        String mEdStr = mPhoneEditText.getText().toString().trim();
        LogUtil.e(TAG, "手机号输入框失去焦点 输入了: "  + mEdStr);

        if (mEdStr.length() != 11) {
            mLoginPhoneErrTV.setVisibility(View.VISIBLE);
            mLoginCodeTV.setBackgroundResource(R.drawable.corners_login_btn_cannot);
            mLoginCodeLL.setClickable(false);
        } else if (ValidatorTool.isPhoneNumberValid(mEdStr.toString()) ) {
            if(timerStoped){
                mLoginPhoneErrTV.setVisibility(View.GONE);
                mLoginCodeTV.setBackgroundResource(R.drawable.corners_login_btn_can);
                mLoginCodeLL.setClickable(true);
            }
        } else {
            mLoginPhoneErrTV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Whether the phone text last passed the checks; when false, setFocused and both more buttons
     * clear the phone field rather than keep a rejected number.
     */
    private boolean isRightPhone = true;

    /**
     * beforeTextChanged stores the old text so afterTextChanged can put it back; that setText
     * re-enters this watcher with the restored text.
     */
    TextWatcher mTextWatchPhone = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            mPhoneTempStr = mPhoneEditText.getText().toString().trim();


        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {
            // Saves the current text into the active tab's slot before any filtering, so switching
            // tabs can restore it later.
            changePhoneNunber();
            //当输入框里面的值为空，清空按钮不显示，反之显示
            if (s.length() > 0) {
                mDeleteLL.setVisibility(View.VISIBLE);
            } else {
                mDeleteLL.setVisibility(View.GONE);
                loginCodeTVClickAble(false);
            }

            // The first three characters must pass the prefix check. With exactly three characters
            // a bad prefix only shows the error; from the fourth character on, the edit is
            // reverted to the previous text. Example: after a bad three-character prefix, a fourth
            // keystroke restores the three characters and returns early, so showButtonColor is
            // skipped.
            if(s.length() >= 3 ){
                if(!ValidatorTool.isPhoneNumberValidStart(s.subSequence(0,3).toString())){
                    isRightPhone = false;
                    mLoginPhoneErrTV.setVisibility(View.VISIBLE);

                    if(s.length() > 3){
                    mPhoneEditText.setText(mPhoneTempStr);
                    mPhoneEditText.setSelection(mPhoneEditText.length());
                    }
                    return;
                }else{
                    mLoginPhoneErrTV.setVisibility(View.GONE);
                    isRightPhone = true;
                }
            }

            // At 11 characters a failed full check shows the error but still enables the code
            // button when no countdown runs; a passing check enables it only when timerStoped,
            // otherwise it returns before showButtonColor. More than 11 characters, as from a
            // paste, restores the previous text; anything shorter clears the error.
            if(s.length() == 11){
                if(!ValidatorTool.isPhoneNumberValid(s.toString())){
                    mLoginPhoneErrTV.setVisibility(View.VISIBLE);
                    isRightPhone = false;
                    if(timerStoped){
                        loginCodeTVClickAble(true);
                    }
                    return;
                }else{
                    mLoginPhoneErrTV.setVisibility(View.GONE);
                    isRightPhone = true;
                    if(!timerStoped){
                        return;
                    }
                    loginCodeTVClickAble(true);
                }
            }else if(s.length() > 11){
                mPhoneEditText.setText(mPhoneTempStr);
                mPhoneEditText.setSelection(mPhoneEditText.length());
                return;
            }else{
                mLoginPhoneErrTV.setVisibility(View.GONE);
                isRightPhone = true;
            }

            // Reached only when no branch above returned early; it recomputes the login button
            // from both fields.
            showButtonColor();
        }
    };

    /**
     * Filters the password field by mode. In password mode (type "1") the newest character must
     * pass isSearchAble4 and the length is capped at 16; in code mode (type "2") it must be a
     * digit and the length is capped at 4. A rejected edit restores the snapshot taken in
     * beforeTextChanged.
     */
    TextWatcher mTextWatchPassword = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            mPasswordTempStr = mPassWordEditText.getText().toString().trim();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            //当输入框里面的值为空，清空按钮不显示，反之显示
            if (s.length() <= 0) {
                mDeleteLL2.setVisibility(View.GONE);
            } else {
                mDeleteLL2.setVisibility(View.VISIBLE);
            }

            if(type.equalsIgnoreCase("1")){
                // Only the last character of the new text is tested, so each keystroke at the end
                // is checked as it arrives; a rejected first character restores the snapshot
                // without moving the cursor.
                if (s.toString().length() == 1 && !CharUpperLowerChange.isSearchAble4(s.toString())) {
                    mPassWordEditText.setText(mPasswordTempStr);
                    return;
                }else if (s.length() > 1
                        && !CharUpperLowerChange.isSearchAble4(s.toString().substring(s.length() - 1, s.length()))) {
                    mPassWordEditText.setText(mPasswordTempStr);
                    mPassWordEditText.setSelection(mPassWordEditText.length());
                    return;
                }else if(s.length() > 16 ) {
                    mPassWordEditText.setText(mPasswordTempStr);
                    mPassWordEditText.setSelection(mPassWordEditText.length());
                }
            }

            if(type.equalsIgnoreCase("2")){
                if (s.toString().length() == 1 && !CharUpperLowerChange.isNumeric(s.toString())) {
                    mPassWordEditText.setText(mPasswordTempStr);
                    return;
                }else if (s.length() > 1
                        && !CharUpperLowerChange.isNumeric(s.toString().substring(s.length() - 1, s.length()))) {
                    mPassWordEditText.setText(mPasswordTempStr);
                    mPassWordEditText.setSelection(mPassWordEditText.length());
                    return;
                }else if(s.length() != 4 && s.length() > 4){
                    mPassWordEditText.setText(mPasswordTempStr);
                    mPassWordEditText.setSelection(mPassWordEditText.length());
                }
            }

            showButtonColor();
        }
    };

    /**
     * Enables and colors the login button from the field contents. In remembered-account mode the
     * phone row is hidden, so a non-empty password is enough; otherwise both fields must be
     * non-empty. Length and validity are not checked here.
     */
    private void showButtonColor(){
        String mTexTStr = mPhoneEditText.getText().toString().trim();
        String mTextPassStr = mPassWordEditText.getText().toString().trim();

        if (isRemenber) {
            if (!TextUtils.isEmpty(mTextPassStr)) {
                mLoginTV.setBackgroundResource(R.drawable.corners_login_btn_can);
                mLoginTV.setClickable(true);
            } else {
                mLoginTV.setBackgroundResource(R.drawable.corners_login_btn_cannot);
                mLoginTV.setClickable(false);
            }

        } else {
            if (!TextUtils.isEmpty(mTexTStr) && !TextUtils.isEmpty(mTextPassStr)) {
                mLoginTV.setBackgroundResource(R.drawable.corners_login_btn_can);
                mLoginTV.setClickable(true);
            } else {
                mLoginTV.setBackgroundResource(R.drawable.corners_login_btn_cannot);
                mLoginTV.setClickable(false);
            }
        }
    }

    /**
     * Shared click dispatcher for every button registered in setListener, switching on the view
     * id.
     */
    View.OnClickListener mOnClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                // switchMenu updates currentmenu first, so setDefaultLoginVisible then restores
                // the phone saved for the newly chosen tab and resets to password mode.
                case R.id.login_User_Category_organization_RL:
                    switchMenu("0");
                    setDefaultLoginVisible();
                    break;
                case R.id.login_User_Category_personal_RL:
                    switchMenu("1");
                    setDefaultLoginVisible();
                    break;
                // Clearing the phone re-enters the watcher, which empties the tab's saved phone
                // and disables the code button.
                case R.id.login_delete_ll:
                    mPhoneEditText.setText("");
                    mPhoneEditText.setSelection(mPhoneEditText.length());
                    mLoginPhoneErrTV.setVisibility(View.GONE);
                    break;
                case R.id.login_pwd_delete_ll:
                    mPassWordEditText.setText("");
                    break;
                // Sends the code request and starts the 60-second countdown at once; SendSMS is
                // asynchronous, so a non-zero status arriving later stops the countdown through
                // setTimerBackgroud. mPhone is captured here and read by SendSMS.
                case R.id.login_code_ll:
                    if (!NetUtils.CheckNetwork(mContext)) {
                        ToastUtil.showMessage(mContext, R.string.checkNet);
                    } else {
                        mPhone = mPhoneEditText.getText().toString().trim();
                        if(ValidatorTool.isPhoneNumberValid(mPhone)){
                            mLoginPhoneErrTV.setVisibility(View.GONE);
                            SendSMS();
                            getVerificationCode();
                            setFocusedFalse();
                        }else{
                            mLoginPhoneErrTV.setVisibility(View.VISIBLE);
                            setFocusedFalse();
                        }
                    }
                    break;
                case R.id.login_forget_password_tv:
                    forgetPassword();
                    break;
                // Login goes through the permission check first; loginPersonal runs directly below
                // API 23 or when storage permission is granted, or later from
                // onRequestPermissionsResult with request code 2.
                case R.id.login_tv:
                    getPhoneStatusIMEIPermission();
                    break;
                // Behaves differently per tab and per stored login state: an already logged-in
                // type gets the account popup, a first-time organization user toggles between
                // password and code mode in place, and a first-time personal user gets the bottom
                // register row.
                case R.id.login_more_tv:
                    if (mMenuTemp.equals("0")) {
                        if (mIsOrgLogin) {
                            ShowPopwindow();
                            LogUtil.e(TAG, "//机构用户 登录过 ");
                        } else {
                            LogUtil.e(TAG, "//机构用户 没登录过 ");

                            if (!isRightPhone) {
                                mPhoneEditText.setText("");
                                mLoginPhoneErrTV.setVisibility(View.GONE);
                            }
                            // Any running countdown is cancelled and the code button disabled
                            // before the mode changes.
                            setTimerBackgroud2();
                            // Flips the mode flag: starting from true (password mode), the first
                            // click enters code mode with label login_password_code, the next
                            // returns to password mode with label login_more_veri and the code
                            // button enabled.
                            mIsSMSLoginBool = mIsSMSLoginBool ? false : true;
                            if (!mIsSMSLoginBool) {
                                verificationCodeLogin();
                                changeEdtInputType(1);
                                loginMoreTV(2);
                                LogUtil.e(TAG, "//机构用户 --- 验证码登录");
                            } else {
                                passwordCodeLogin();
                                changeEdtInputType(2);
                                loginMoreTV(3);
                                LogUtil.e(TAG, "//机构用户 --- 密码登录");
                            }
                            setPwdLockedImg(mIsSMSLoginBool);

                            LogUtil.e(TAG, "// 记录是是验证码、还是密码登录，" +
                                    "(true: 密码登录)。(false:验证码登录)。mIsSMSLoginBool: " + mIsSMSLoginBool);
                        }
                    }
                    if (mMenuTemp.equals("1")) {
                        if (mIsPerLogin) {
                            ShowPopwindow();
                            LogUtil.e(TAG, "//个人用户 登录过 ");
                        } else {
                            LogUtil.e(TAG, "//个人用户 没登录过 ");
                            setTimerBackgroud2();
                            setRegisterVisible(true);
                        }
                    }
                    break;
                case R.id.login_bottom_register_TV:
                    startActivity(new Intent(mContext, RegisterActivity.class));
                    break;
                case R.id.login_bottom_more_TV:
                    // Personal first-login toggle from the bottom row, mirroring the organization
                    // branch of the more button. isLoginPER starts true, so the first click
                    // switches to code mode and the label to login_password_code.
                    LogUtil.e(TAG, "“个人用户”首次登录 时 的“更多”按钮");
                    if (mMenuTemp.equals("1")) {
                        LogUtil.e(TAG, "“个人用户”mIsPerLogin: " + mIsPerLogin);
                        if (!mIsPerLogin) {
                            LogUtil.e(TAG, "“个人用户”首次登录 ");
                            if (!isRightPhone) {
                                mPhoneEditText.setText("");
                                mLoginPhoneErrTV.setVisibility(View.GONE);
                            }
                            setTimerBackgroud2();

                            isLoginPER = isLoginPER ? false : true;
                            if (isLoginPER) {
                                LogUtil.e(TAG, "个人用户，密码登录");
                                passwordCodeLogin();
                                changeEdtInputType(2);
                                loginMorePersonTV(3);
                            } else {
                                LogUtil.e(TAG, "个人用户，验证码登录");
                                verificationCodeLogin();
                                changeEdtInputType(1);
                                loginMorePersonTV(2);
                            }
                            setPwdLockedImg(isLoginPER);
                        }
                    }

                    break;
            }
        }
    };

    /**
     * True while no code countdown runs; VerifyPhoneNumber and the phone watcher enable the code
     * button only when it is true.
     */
    private boolean timerStoped = true;

    //验证码倒计时
    private int countDown = 60;

    /**
     * Builds a dialog whose call button dials the service phone fetched by GetServiceInfo, or
     * shows a toast when none has arrived yet. The third setTextVisible flag is false only for
     * organization users.
     */
    public void forgetPassword() {
        final AlertDialogBase ad = new AlertDialogBase(mContext, true);
        ad.setTitle("忘记密码");
        ad.setMessage("忘记密码请联系管理员重置密码");
        if(mMenuTemp.equals("0")){
            ad.setTextVisible(true, R.color.color_333333, false, R.color.color_007AFF);
        }else{
            ad.setTextVisible(true, R.color.color_333333, true, R.color.color_007AFF);
        }

        ad.setLeftBtn("我知道了", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.dismiss();
            }
        });
        ad.setRightBtn("拔打客服电话", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.dismiss();
                if (!TextUtils.isEmpty(mConcactPhone)) {
                    LogUtil.e(TAG,"拨打客服电话mConcact: "+mConcactPhone);
                    CallPhone.callPhone(mContext,mConcactPhone);
                } else {
                    ToastUtil.showMessage(mContext, "没有客服电话");
                }
            }
        });
    }

    /**
     * Last phone text typed under each tab, written by changePhoneNunber and put back by
     * changePhoneNunberBack when tabs switch.
     */
    private String orgPhoneNumber = "";
    private String perPhoneNumber = "";

    /**
     * Fetches the customer-service phone; on status 0 with serviceinfo.servicephone present it
     * updates mConcactPhone and persists it with SPUtils. The callback assigns the field on the
     * OkHttp thread without runOnUiThread and touches no views. Missing keys leave the old value,
     * and malformed JSON is printed and ignored.
     */
    private void GetServiceInfo() {
        if (!NetUtils.checkNetworkInfo(mContext)) {
            ToastUtil.showMessage(mContext, R.string.checkNet);
        }

        String url = "http://203.0.113.10:8488/passenger-api/Passenger/GetServiceInfo?";
        mCall = OkHttpUtils.enqueue(url, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG, "获取客服电话  失败e: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.e(TAG, "获取客服电话  成功  response: " + response.toString());
                final String jsonResult = response.body().string();

                if (!TextUtils.isEmpty(jsonResult)) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonResult);
                        int status = jsonObject.getInt("status");
                        jsonObject.getString("message");

                        if (status == 0) {
                            LogUtil.e(TAG, "获取客服电话  jsonResult: " + jsonResult.toString());
                            if (jsonObject.has("serviceinfo")) {
                                LogUtil.e(TAG, "获取客服电话 ");
                                JSONObject result = jsonObject.getJSONObject("serviceinfo");
                                LogUtil.e(TAG, "获取客服电话  serviceinfo: " + result);

                                if (result.has("servicephone")) {
                                    mConcactPhone = result.getString("servicephone");
                                    SPUtils.saveContactPhone(mContext, mConcactPhone);
                                    LogUtil.e(TAG, "获取客服电话  : " + mConcactPhone);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Requests a verification code for mPhone, with usertype taken from mMenuSMS so the code
     * matches the selected tab.
     */
    private void SendSMS() {
        if (!NetUtils.CheckNetwork(mContext)) {
            ToastUtil.showShortByPosition(mContext, R.string.checkNet, Gravity.CENTER);
        } else {

            StringBuilder url = new StringBuilder(50);
            url.append("http://203.0.113.10:8488/passenger-api/")
                    .append("Passenger/GetVerificationCode?")
                    .append("phone=").append(mPhone)
                    .append("&usertype=").append(mMenuSMS)
                    .append("&smstype=").append("0");

            LogUtil.e(TAG, "获取验证码 接口,url:  " + url);

            mCall = OkHttpUtils.enqueue(url.toString(), new okhttp3.Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e(TAG, "获取验证码 接口,获取失败 ,,e:  " + e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    LogUtil.e(TAG, "获取验证码 接口,请求成功 response: " + response.toString());
                    final String jsonResult = response.body().string();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(jsonResult)) {
                                LogUtil.e(TAG, "jsonResult: " + jsonResult);

                                try {
                                    final JSONObject jsonObject = new JSONObject(jsonResult);
                                    int status = jsonObject.getInt("status");
                                    String message = jsonObject.getString("message");

                                    // On status 0 the cursor moves to the password field, which
                                    // now takes the code; any other status shows the server
                                    // message and resets the countdown with the code button
                                    // enabled.
                                    if (status == 0) {
                                        mPassWordEditText.setSelection(mPassWordEditText.length());
                                        mPassWordEditText.requestFocus();
                                    } else {
                                        ToastUtil.showMessage(mContext, message);
                                        setTimerBackgroud();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Starts the resend countdown. CountDownTimer ticks once at start and then each second over
     * 61.3 s; countDown runs 60, 59 and so on to 0, so the label reads "60s" down to "0s", and the
     * guard ignores any tick once countDown reaches -1. onFinish restores the button and its
     * label.
     */
    private void getVerificationCode() {
        timerStoped = false;
        countDown = 60;

        mLoginCodeTV.setBackgroundResource(R.drawable.corners_login_btn_cannot);
        mLoginCodeLL.setClickable(false);
        timer = new CountDownTimer(61300, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (countDown >= 0) {
                    mLoginCodeTV.setText(countDown + "s");
                    countDown--;
                    timerStoped=false;
                }
            }

            @Override
            public void onFinish() {
                setTimerBackgroud();
                timerStoped = true;
            }
        };
        timer.start();
    }

    /**
     * Stops any countdown and leaves the code button enabled with its normal label; used when a
     * countdown ends, when a code request fails, and when the popup switches to code mode.
     */
    public void setTimerBackgroud() {
        timerStoped = true;
        mLoginCodeTV.setBackgroundResource(R.drawable.corners_login_btn_can);
        mLoginCodeTV.setText(getResources().getString(R.string.login_login_code));
        mLoginCodeLL.setClickable(true);

        if(timer != null){
            timer.cancel();
            timer=null;
        }
    }

    /**
     * Same reset as setTimerBackgroud but leaves the code button disabled; used when leaving code
     * mode or resetting the form, where the phone may not yet be valid.
     */
    public void setTimerBackgroud2() {
        timerStoped = true;
        mLoginCodeTV.setBackgroundResource(R.drawable.corners_login_btn_cannot);
        mLoginCodeTV.setText(getResources().getString(R.string.login_login_code));
        mLoginCodeLL.setClickable(false);

        if(timer != null){
            timer.cancel();
            timer=null;
        }
    }

    private void setFocusedFalse() {
        mPhoneEditText.clearFocus();
        mPassWordEditText.clearFocus();
        CloseKeyBoard.closeKeyBoard(mContext, mPhoneEditText);
        CloseKeyBoard.closeKeyBoard(mContext, mPassWordEditText);
    }

    /**
     * Label for the popup's mode-toggle button; setTextViewLoginType swaps it after each toggle so
     * it names the mode the next toggle will enter for the tab toggled last.
     */
    private String mLoginModleStr = "验证码登录";

    /**
     * Account popup for a type that has logged in before. Its fourth showPopwindow flag is true
     * only for the personal tab with a stored phone. The buttons switch account through
     * changeAccounts, toggle login mode, open registration, or cancel; the last three also reset
     * the more-button label with loginMoreTV(1).
     */
    public void ShowPopwindow() {
        final ShowPopwindow2 pop = new ShowPopwindow2();
        // Set on the class rather than on the pop instance before it is shown.
        ShowPopwindow2.mSetOutSideToubleAble = true;
        LogUtil.e(TAG, "ShowPopwindow()“0”机构用户, “1”个人用。  mMenuTemp: " + mMenuTemp);

        if (mMenuTemp.equals("1") && !TextUtils.isEmpty(SPUtils.getPersonalInfo(mContext).getTelphone())) {
            LogUtil.e(TAG, "个人用户 非首次登录");
            pop.showPopwindow(mActivity, true, true, true, true);
        } else {
            pop.showPopwindow(mActivity, true, true, false, true);
            LogUtil.e(TAG, "机构用户 非首次登录");
        }

        pop.setBtnCamera(getResources().getString(R.string.camera_pop_camera), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                changeAccounts();
                setFocused();
                LogUtil.e(TAG, "popuwindow　　(用户类型:“0”机构用户, “1”个人用)mMenuTemp:  " + mMenuTemp + " ,,currentMenu: " + currentmenu +
                        " ,,手机号： " + mPhoneEditText.getText().toString().trim());
            }
        });


        pop.setBtnAlbum(mLoginModleStr, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e(TAG, "切换验证码，密码登录方式。");
                setTextViewLoginType(pop);
                loginMoreTV(1);
                pop.dismiss();
            }
        });
        pop.setBtnRegister(getResources().getString(R.string.camera_pop_register), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, RegisterActivity.class));
                loginMoreTV(1);
                pop.dismiss();
            }
        });
        pop.setBtnCancel(getResources().getString(R.string.camera_pop_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginMoreTV(1);
                pop.dismiss();
            }
        });

    }

    /**
     * Toggles password/code mode for the current tab using that tab's own flag, organizationBool
     * or personalBool, both starting true so the first toggle enters code mode. setMenuType first
     * syncs mMenuTemp and mMenuSMS with currentmenu so a code request uses the right type.
     */
    private void setTextViewLoginType(ShowPopwindow2 pop) {
        setMenuType(currentmenu);
        switch (currentmenu) {
            case "0":
                if (organizationBool) {
                    mIsSMSLoginBool = false;
                    verificationCodeLogin();
                    changeEdtInputType(1);
                    mLoginModleStr = "密码登录";
                    LogUtil.e(TAG, "“机构用户”0 ------ 验证码登录 ");
                } else {
                    setTimerBackgroud();
                    mIsSMSLoginBool = true;
                    passwordCodeLogin();
                    changeEdtInputType(2);
                    mLoginModleStr = "验证码登录";
                    LogUtil.e(TAG, "“机构用户”0 ------ 密码登录 ");
                }
                // The flag flips after it is applied: true means code mode now and password mode
                // on the next toggle.
                organizationBool = organizationBool ? false : true;

               loginMoreTV(1);
                LogUtil.e(TAG, "// 记录是是验证码、还是密码登录，(true: 密码登录)。(false:验证码登录)。mIsSMSLoginBool: " + mIsSMSLoginBool);
                setPwdLockedImg(mIsSMSLoginBool);
                break;
            case "1":
                if (personalBool) {
                    mIsSMSLoginBool = false;
                    verificationCodeLogin();
                    changeEdtInputType(1);
                    mLoginModleStr = "密码登录";
                    // Unlike the organization branch, entering code mode here also resets the
                    // countdown and leaves the code button enabled, whatever the phone length.
                    setTimerBackgroud();
                    LogUtil.e(TAG, "“个人用户”1 ------ 验证码登录 ");
                } else {
                    setTimerBackgroud();
                    mIsSMSLoginBool = true;
                    passwordCodeLogin();
                    changeEdtInputType(2);
                    mLoginModleStr = "验证码登录";
                    LogUtil.e(TAG, "“个人用户”1 ------ 密码登录 ");
                }
                personalBool = personalBool ? false : true;

               loginMoreTV(1);

                LogUtil.e(TAG, "// 记录是是验证码、还是密码登录，(true: 密码登录)。(false:验证码登录)。mIsSMSLoginBool: " + mIsSMSLoginBool);
                LogUtil.e(TAG, "“个人用户”1  是密码登录true，还是验证码登录false。mIsSMSLoginBool: " + mIsSMSLoginBool);
                setPwdLockedImg(mIsSMSLoginBool);
                break;
        }
    }

    /**
     * Uses the same convention as mIsSMSLoginBool: true shows the lock icon for password mode,
     * false the code icon.
     */
    private void setPwdLockedImg(boolean isPwdImg) {
        if (isPwdImg) {
            mPwdLockedImg.setImageResource(R.drawable.icon_locked);
        } else {
            mPwdLockedImg.setImageResource(R.drawable.icon_yzm);
        }
    }

    /**
     * Returns to a blank organization login: clears both logged-in flags so the more button
     * toggles modes again, empties the phone, shows the tab bar and phone row, resets to password
     * mode and stops any countdown. isRemenber is cleared so both fields are required again, and
     * switchMenu("0") ends on the organization tab.
     */
    private void changeAccounts() {
        mIsOrgLogin = false;
        mIsPerLogin  = false;
        timerStoped = true;
        mMenuTemp = "0";
        mPhoneEditText.setText("");
        setVisiableImageBar(true);
        setDefalutLogin();
        setFocused();
        setTimerBackgroud2();
        if (timer != null) {
            mLoginCodeTV.setText(getResources().getString(R.string.login_login_code));
            mLoginCodeLL.setClickable(false);
            timer.cancel();
            timer = null;
        }
        isRemenber = false;

        if (mMenuTemp.equals("0")) {
            mIsOrgLogin = false;
        }
        if (mMenuTemp.equals("1")) {
            mIsPerLogin = false;
        }
        switchMenu("0");

        LogUtil.e(TAG, "“切换帐号 mIsPerLogin: " + mIsPerLogin);
    }

    /**
     * Password-mode defaults: type "1", code button hidden, password field emptied, labels reset
     * (loginMoreTV(3) also sets the hidden code button enabled), and mIsSMSLoginBool back to true
     * with the lock icon.
     */
    private void setDefalutLogin() {
        type = "1";
        mLoginCodeLL.setVisibility(View.GONE);
        mPassWordEditText.setHint(getResources().getString(R.string.login_password_hint2));
        mPassWordEditText.setText("");
        mLoginCodeTV.setBackgroundResource(R.drawable.corners_login_btn_cannot);

        loginMoreTV(3);
        changeEdtInputType(2);
        setPersionMoreTV(2);
        mIsSMSLoginBool = true;
        setPwdLockedImg(mIsSMSLoginBool);
    }

    /**
     * Clears the password, drops a phone number that failed validation, then puts the cursor at
     * the end of the phone field and opens the keyboard.
     */
    private void setFocused() {
        mPassWordEditText.setText("");
        if (!isRightPhone) {
            mPhoneEditText.setText("");
            mLoginPhoneErrTV.setVisibility(View.GONE);
        }

        mPhoneEditText.requestFocus();
        mPhoneEditText.setClickable(true);
        mPhoneEditText.setSelection(mPhoneEditText.length());
        CloseKeyBoard.openKeyBoard(mContext, mPhoneEditText);
    }

    /**
     * Sets the bottom-row more label: 1 gives login_password_code, 2 gives login_more_veri; other
     * values change nothing.
     */
    private void setPersionMoreTV(int type) {
        switch (type) {
            case 1:
                mMoreTV.setText(getResources().getString(R.string.login_password_code));
                LogUtil.e(TAG, "个人用户，首次登录页面： 密码登录");
                break;
            case 2:
                mMoreTV.setText(getResources().getString(R.string.login_more_veri));
                LogUtil.e(TAG, "个人用户，首次登录页面： 验证码登录");
                break;
        }
    }

    /**
     * 1 switches the password field to numeric input for codes, 2 to masked password input; other
     * values do nothing.
     */
    private void changeEdtInputType(int type) {
        switch (type) {
            case 1:
                EditTextInputType.setInputNumber(mPassWordEditText);
                break;
            case 2:
                EditTextInputType.setInputPassword(mPassWordEditText);
                break;
        }
    }

    /**
     * Same label choices as cases 2 and 3 of loginMoreTV but on the bottom-row button; case 3 also
     * enables the code button.
     */
    private void loginMorePersonTV(int type) {
        switch (type) {
            case 2:
                mMoreTV.setText(getResources().getString(R.string.login_password_code));
                break;
            case 3:
                mMoreTV.setText(getResources().getString(R.string.login_more_veri));
                loginCodeTVClickAble(true);
                break;
        }
    }

    /**
     * Sets the top more label: 1 gives login_more_tv, 2 gives login_password_code, and 3 gives
     * login_more_veri and enables the code button.
     */
    private void loginMoreTV(int type) {
        switch (type) {
            case 1:
                mLoginMoreTV.setText(getResources().getString(R.string.login_more_tv));
                break;
            case 2:
                mLoginMoreTV.setText(getResources().getString(R.string.login_password_code));
                break;
            case 3:
                mLoginMoreTV.setText(getResources().getString(R.string.login_more_veri));
                loginCodeTVClickAble(true);
                break;
        }
    }

    /**
     * The clickable state and the background style always change together here.
     */
    private void loginCodeTVClickAble(boolean isAble){
       if(isAble){
           mLoginCodeLL.setClickable(true);
           mLoginCodeTV.setBackgroundResource(R.drawable.corners_login_btn_can);
       }else{
           mLoginCodeLL.setClickable(false);
           mLoginCodeTV.setBackgroundResource(R.drawable.corners_login_btn_cannot);
       }
    }

    /**
     * type is set to "2" before the field is cleared, so the re-entered password watcher already
     * applies the digit rules. The code button is enabled from length alone: 11 characters enable
     * it without the validity check.
     */
    private void verificationCodeLogin() {
        type = "2";
        mPassWordEditText.setHint(getResources().getString(R.string.login_register_hint));
        mPassWordEditText.setText("");
        mLoginCodeLL.setVisibility(View.VISIBLE);
        if(mPhoneEditText.getText().length() != 11){
            mLoginCodeTV.setBackgroundResource(R.drawable.corners_login_btn_cannot);
            mLoginCodeLL.setClickable(false);
        }else{
            mLoginCodeTV.setBackgroundResource(R.drawable.corners_login_btn_can);
            mLoginCodeLL.setClickable(true);
        }
    }

    /**
     * type is set to "1" before the field is cleared so the watcher applies password rules; the
     * code button is hidden but left in its enabled style.
     */
    private void passwordCodeLogin() {
        type = "1";
        mPassWordEditText.setHint(getResources().getString(R.string.login_password_hint2));
        mPassWordEditText.setText("");
        mLoginCodeLL.setVisibility(View.GONE);
        mLoginCodeTV.setBackgroundResource(R.drawable.corners_login_btn_can);
    }
    //切换用户类型选项卡
    private void switchMenu(String menu) {
        // Clears both tabs' highlight, highlights the chosen one, syncs mMenuTemp and mMenuSMS,
        // records currentmenu, then sets the register row and more button for that tab.
        if (menu != currentmenu) {
            setDefalutMenu();
            switch (menu) {
                case "0":
                    mOrganizationTV.setTextColor(getResources().getColor(R.color.color_title2_F33333));
                    mOrganizationLine.setVisibility(View.VISIBLE);
                    break;
                case "1":
                    mPersonalTV.setTextColor(getResources().getColor(R.color.color_title2_F33333));
                    mPersonalLine.setVisibility(View.VISIBLE);
                    break;
            }
            setMenuType(menu);
            currentmenu = menu;
            LogUtil.e(TAG, "当前选项switchMenu()，(用户类型:“0”机构用户, “1”个人用)mMenuTemp:  " + mMenuTemp + " ,,currentMenu: " + currentmenu + "  " +
                    ",,手机号： " + mPhoneEditText.getText().toString().trim());

            setPerRegisterVisible(menu);
        }
    }

    /**
     * Values other than "0" and "1" leave both fields unchanged.
     */
    private void setMenuType(String type) {
        switch (type) {
            case "0":
                mMenuTemp = "0";
                mMenuSMS = "0";
                LogUtil.e(TAG, "“机构用户”0 ------   mMenuTemp: " + mMenuTemp);
                LogUtil.e(TAG, "“机构用户”0 ------   验证码用户类型： mMenuSMS: " + mMenuSMS);

                break;
            case "1":
                mMenuTemp = "1";
                mMenuSMS = "1";
                LogUtil.e(TAG, "“个人用户”1 ------  mMenuTemp: " + mMenuTemp);
                LogUtil.e(TAG, "“个人用户”1 ------   验证码用户类型： mMenuSMS: " + mMenuSMS);
                break;
        }
    }

    /**
     * Runs after a tab click. Clearing mIsPerLogin and mIsOrgLogin makes the more button behave as
     * for a first login until the flags are read again from storage.
     */
    private void setDefaultLoginVisible() {
        mIsPerLogin = false;
        mIsOrgLogin = false;
        changePhoneNunberBack();
        setFocused();
        passwordCodeLogin();

        loginMoreTV(3);
        changeEdtInputType(2);
        setTimerBackgroud2();
        timerStoped = true;
        setPwdLockedImg(true);
        setPersionMoreTV(2);
    }

    /**
     * Values of currentmenu other than "0" and "1" save nothing.
     */
    private void changePhoneNunber() {
        switch (currentmenu) {
            case "0":
                orgPhoneNumber = mPhoneEditText.getText().toString().trim();
                break;
            case "1":
                perPhoneNumber = mPhoneEditText.getText().toString().trim();
                break;
        }
    }

    /**
     * Writing the saved text back re-enters the phone watcher, which stores the same text again in
     * the same slot. Example: type digits under organization, switch to personal (empty slot),
     * switch back, and the organization digits reappear.
     */
    private void changePhoneNunberBack() {
        switch (currentmenu) {
            case "0":
                mPhoneEditText.setText(orgPhoneNumber);
                break;
            case "1":
                mPhoneEditText.setText(perPhoneNumber);
                break;
        }
        setFocused();
    }

    private void setPerRegisterVisible(String menu) {
        // The personal tab reads the stored personal-login flag to choose between the bottom
        // register row and the more button.
        boolean isPer = SPUtils.getPersonalLogin(mContext);
        switch (menu) {
            case "0":
                mBottomRegisterRL.setVisibility(View.GONE);
                mLoginMoreTV.setVisibility(View.VISIBLE);
                break;
            case "1":
                if (isPer) {
                    mBottomRegisterRL.setVisibility(View.GONE);
                    mLoginMoreTV.setVisibility(View.VISIBLE);
                } else {
                    mBottomRegisterRL.setVisibility(View.VISIBLE);
                    mLoginMoreTV.setVisibility(View.GONE);
                }
                setRegisterVisible(true);
                break;
        }
    }

    /**
     * The bottom register row and the top more button are always shown as opposites.
     */
    public void setRegisterVisible(boolean bool) {
        if (bool) {
            mBottomRegisterRL.setVisibility(View.VISIBLE);
            mLoginMoreTV.setVisibility(View.GONE);
        } else {
            mBottomRegisterRL.setVisibility(View.GONE);
            mLoginMoreTV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Per-tab toggles used by the popup; true means the next toggle enters code mode.
     */
    private boolean organizationBool = true;//用来布尔切换密码登录方式
    private boolean personalBool = true;//用来布尔切换密码登录方式

    private void setDefalutMenu() {
        mOrganizationTV.setTextColor(getResources().getColor(R.color.color_787878));
        mPersonalTV.setTextColor(getResources().getColor(R.color.color_787878));

        mOrganizationLine.setVisibility(View.GONE);
        mPersonalLine.setVisibility(View.GONE);
    }

    /**
     * Sends the login form for either account type; validatecode carries the password or the code
     * depending on type, which goes as logintype. The AlertDialogToast created first is dismissed
     * in both callbacks and again on a JSON error.
     */
    private void loginPersonal() {
        if (!NetUtils.checkNetworkInfo(this)) {
            ToastUtil.showMessage(this, R.string.checkNet);
        } else {
            mAlertDialogToast = new AlertDialogToast(mActivity, false);
            mAlertDialogToast.setMessage("登录中...");

            StringBuilder url = new StringBuilder(50);
            url.append("http://203.0.113.10:8488/passenger-api/")
                    .append("Passenger/Login");

            HashMap<String, Object> parames = new HashMap<String, Object>();
            parames.put("usertype", mMenuTemp);
            parames.put("logintype", type);
            parames.put("phone", mPhoneEditText.getText().toString().trim());
            parames.put("validatecode", mPassWordEditText.getText().toString().trim());
            // Device data goes with every login: device "1", display build, app version name,
            // brand, model and the value from DeviceInfoUtil.getIMEI as uuid.
            parames.put("device", "1");
            parames.put("version", DeviceInfoUtil.getDisplay());
            parames.put("appversion", AppUtils.getVersionName(this));
            parames.put("phonebrand", DeviceInfoUtil.getBrand());
            parames.put("phonemodel", DeviceInfoUtil.getModel());
            parames.put("uuid", DeviceInfoUtil.getIMEI(mContext));

            //日志中不输出密码、验证码
            HashMap<String, Object> logParames = new HashMap<String, Object>(parames);
            logParames.remove("validatecode");
            LogUtil.e(TAG, "登录：  params: " + logParames);

            mCall = OkHttpUtils.loginEnqueue(url.toString(), parames, new okhttp3.Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e(TAG, "登陆请求失败 e: " + e.toString());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAlertDialogToast.dismiss();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String jsonResult = response.body().string();
                    LogUtil.e(TAG, "登陆请求成功，response: " + response);
                    LogUtil.e(TAG, "登陆结果：jsonResult: " + jsonResult);


                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAlertDialogToast.dismiss();

                            if (TextUtils.isEmpty(jsonResult))
                                return;

                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(jsonResult);
                                int status = jsonObject.optInt("status");
                                String message = jsonObject.optString("message");

                                // On status 0 the login state is set and usertoken stored first,
                                // because getUnderTakeOrder and getPassengerInfo read "useToken"
                                // from SPUtils when building their URLs.
                                if (status == 0) {
                                    PassengerState.getInstance().setLogin(true);
                                    String usetoken = jsonObject.optString("usertoken");
                                    SPUtils.put(mContext,"useToken",usetoken);

                                    LogUtil.e(TAG, "登录，，，(用户类型:“0”机构用户, “0”个人用)mMenuTemp:  " + mMenuTemp + " ,,currentMenu: " + currentmenu + "  " +
                                            ",,手机号： " + mPhoneEditText.getText().toString().trim());
                                    // The saved type lets isFirstLogin pick this account on the
                                    // next start.
                                    SPUtils.saveLoginUser(mContext, mMenuTemp);//保存用户类型“0”机构用户, “1”个人用户
                                    if (type == "1") {

                                        SPUtils.putPhone(mContext, mPhoneEditText.getText().toString().trim());

                                    }

                                    // The whole response is mapped onto the type's info bean with
                                    // Gson, the entered text set as its password, and the result
                                    // stored; the stored logged-in flag then makes the more button
                                    // open the popup on later visits.
                                    Gson gson = new Gson();
                                    if (mMenuTemp.equals("0")) {
                                        OrganizationInfo organizationInfo = gson.fromJson(jsonObject.toString(), OrganizationInfo.class);
                                        organizationInfo.setPassWord(mPassWordEditText.getText().toString().trim());
                                        String organizationInfoJson = new Gson().toJson(organizationInfo);
                                        SPUtils.saveOrganizationInfo(LoginActivity.this, organizationInfoJson);
                                        SPUtils.saveOrganizationLogin(mContext, true);
                                        getUnderTakeOrder();

                                        LogUtil.e(TAG, "------机构用户  登录------");

                                    }
                                    if (mMenuTemp.equals("1")) {
                                        PersonalInfo personalInfo = gson.fromJson(jsonObject.toString(), PersonalInfo.class);
                                        personalInfo.setPassWord(mPassWordEditText.getText().toString().trim());
                                        String personalInfoJson = new Gson().toJson(personalInfo);
                                        SPUtils.savePersonalInfo(LoginActivity.this, personalInfoJson);
                                        SPUtils.savePersonalLogin(mContext, true);

                                        LogUtil.e(TAG, "登录成功，保存的个人用户登录状态： " + SPUtils.getPersonalLogin(mContext));
                                        getUnderTakeOrder();

                                        LogUtil.e(TAG, "------个人用户  登录------");
                                    }

                                    // Enqueued after getUnderTakeOrder; both assign mCall, so
                                    // mCall ends up holding this later request.
                                    getPassengerInfo();
                                } else if (status == 1000) {
                                    RelLoginDialogUtil.showDialog1000(mActivity);
                                } else if (status == 1002) {
                                    RelLoginDialogUtil.showDialog1002(mActivity);
                                } else {
                                    AlertDialogToast.showAlertDialogToastError(mContext, message);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                LogUtil.e(TAG, "请求异常 e:  " + e.toString());
                                mAlertDialogToast.dismiss();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * The version check waits for WRITE_EXTERNAL_STORAGE; the request also asks for read storage,
     * phone state and mount permissions under request code 1, and the answer arrives in
     * onRequestPermissionsResult.
     */
    private void startWritePermission() {//检查版本更新
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            checkVersion();
            LogUtil.e(TAG, "检查版本更新 Build.VERSION.SDK_INT<23 ");
        } else {
            int checkCall = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (checkCall != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,//读的权限
                                Manifest.permission.READ_PHONE_STATE, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS}, 1);
            } else {
                LogUtil.e(TAG, "检查版本更新 Build.VERSION.SDK_INT  > 23 ");
                checkVersion();
            }
        }
    }

    /**
     * Same gate as startWritePermission but for login, using request code 2 so the result handler
     * runs loginPersonal.
     */
    private void getPhoneStatusIMEIPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            loginPersonal();
            LogUtil.e(TAG, "// 登录  Build.VERSION.SDK_INT<23 ");
        } else {
            int checkCall2 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (checkCall2 != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,//读的权限
                                Manifest.permission.READ_PHONE_STATE, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS}, 2);
            } else {
                LogUtil.e(TAG, " //登录  Build.VERSION.SDK_INT  > 23 ");
                loginPersonal();
            }
        }
    }

    /**
     * Only grantResults[0], the write permission, is examined. Code 1 granted runs checkVersion;
     * code 1 refused with no rationale allowed shows a dialog leading to app settings and returns.
     * Code 2 granted runs loginPersonal and refused shows the same dialog; anything else reaches
     * super. Example: code 1 refused while a rationale may still be shown falls through, fails
     * both code-2 tests, and reaches super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        LogUtil.e("onRequestPermissionsResult", "onRequestPermissionsResult");
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogUtil.e(TAG, "用户同意 使用读写权限 Build.VERSION.SDK_INT  > 23 ");
                checkVersion();
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    LogUtil.e(TAG, "用户不同意  使用读写权限 Build.VERSION.SDK_INT  > 23 ");
                    AlertDialog dialog = new AlertDialog.Builder(this)
                            .setMessage("需要读写的权限，不开启将无法正常工作！")
                            .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    AppUtils.IntentgetAppDetailSettingIntent(mActivity);
                                }
                            }).create();
                    dialog.show();
                    return;

                }

            }
        }

        if (requestCode == 2 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loginPersonal();
        } else if (requestCode == 2 && !ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            LogUtil.e(TAG, "用户不同意  使用读写权限 Build.VERSION.SDK_INT  > 23 ");
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setMessage("需要读写的权限，不开启将无法正常工作！")
                    .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            AppUtils.IntentgetAppDetailSettingIntent(mActivity);
                        }
                    }).create();
            dialog.show();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Asks the server for the newest version, sending the current version name; request failures
     * are ignored and the response is handled on the main thread.
     */
    private void checkVersion() {
        if (!NetUtils.checkNetworkInfo(this)) {
            ToastUtil.showShortByPosition(this, R.string.checkNet, Gravity.CENTER);
        } else {

            StringBuilder url = new StringBuilder(50);
            url.append("http://203.0.113.10:8488/passenger-api/")
                    .append("Passenger/GetNewVersion")
                    .append("?systemtype=1")
                    .append("&curversion=").append(AppUtils.getVersionName(mActivity));

            LogUtil.e(TAG, "更新url: " + url);

            mCall = OkHttpUtils.enqueue(url.toString(), new okhttp3.Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String jsonResult = response.body().string();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            checkVersionDeal(jsonResult);
                        }
                    });
                }
            });
        }
    }

    /**
     * result 0 and 1001 both carry version data, and the whole response is saved with
     * saveCommonInfo before any dialog. versionstatus 3 builds the forced dialog, 2 the optional
     * one, any other value none, and only while Configs.IsShowUpdateDialog is set. versionno and
     * appVersion are only logged; the choice rests on versionstatus.
     */
    private void checkVersionDeal(String jsonResult) {
        if (!TextUtils.isEmpty(jsonResult)) {

            LogUtil.e(TAG, "版本控制: " + jsonResult);

            try {
                JSONObject json = new JSONObject(jsonResult);
                int result = json.optInt("result");
                VersionBean versionBean = null;
                if (result == 0 || result == 1001) {
                    Gson gson = new Gson();
                    versionBean = gson.fromJson(jsonResult, VersionBean.class);

                    if (versionBean == null || versionBean.getNewinfo() == null) {
                        LogUtil.e(TAG, "版本控制数据为 null");
                        return;
                    }

                    int versionno = versionBean.getNewinfo().getVersionno();
                    String content = versionBean.getNewinfo().getChangelog();
                    String url = versionBean.getNewinfo().getDownloadhref();
                    int versionstatus = versionBean.getNewinfo().getVersionstatus();

                    LogUtil.e(TAG, "版本控制 versionBean: " + versionBean);
                    LogUtil.e(TAG, "版本控制 versionBean.getVersionno: " + versionno);

                    String jsonStr = new Gson().toJson(versionBean);
                    SPUtils.saveCommonInfo(mActivity, jsonStr);

                    int appVersion = AppUtils.getVersionCode(mActivity);

                    LogUtil.e(TAG, "版本控制 服务器app版本号:" + versionno + " ,,本地app版本号:" + appVersion);
                    if (Configs.IsShowUpdateDialog) {
                        if (versionstatus == 3) {
                            showDialog(content, url, true);
                        } else if (versionstatus == 2) {
                            showDialog(content, url, false);
                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * isqiangzhi marks a forced update; its negation goes to the dialog constructor and to the
     * first setTextVisible flag. Building the dialog clears Configs.IsShowUpdateDialog, so no
     * further update dialog is built until onKeyDown sets the flag again.
     */
    private void showDialog(String message, final String url, boolean isqiangzhi) {
        final AlertDialogUpdate dialogUpdate = new AlertDialogUpdate(mActivity, !isqiangzhi);
        dialogUpdate.setTitle("提示");
        dialogUpdate.setMessage(message);
        dialogUpdate.setPositiveButton("立即更新", new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Download starts only for a non-empty URL beginning with "http" or "www" and
                // ending in ".apk"; any other URL just dismisses the dialog. Example: a URL ending
                // in ".zip" fails both tests.
                if (!TextUtils.isEmpty(url) && url.startsWith("http") && url.endsWith(".apk")) {
                    UpdateManager mUpdateManager = new UpdateManager(mActivity, url, "下载更新");
                    mUpdateManager.showDownloadDialog();
                } else if (!TextUtils.isEmpty(url) && url.startsWith("www") && url.endsWith(".apk")) {
                    UpdateManager mUpdateManager = new UpdateManager(mActivity, url, "下载更新");
                    mUpdateManager.showDownloadDialog();
                }
                dialogUpdate.dismiss();
            }
        });
        dialogUpdate.setNegativeButton("下次提醒", new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The later-reminder button clears the flag too, although building the dialog
                // already cleared it.
                Configs.IsShowUpdateDialog = false;
                dialogUpdate.dismiss();
            }
        });
        dialogUpdate.setTextVisible(!isqiangzhi,R.color.color_007AFF,true, R.color.color_007AFF);
        Configs.IsShowUpdateDialog = false;
    }

    /**
     * true shows the toolbar, tab bar and phone row for normal entry; false hides them and shows
     * the head image row for a remembered account.
     */
    private void setVisiableImageBar(boolean isVisiable) {
        if (isVisiable) {
            mLoginTitleIVBar.setVisibility(View.VISIBLE);
            mloginUserCategoryLL.setVisibility(View.VISIBLE);
            mPhoneNumRL.setVisibility(View.VISIBLE);

            mLoginHeadImgRL.setVisibility(View.GONE);
        } else {
            mLoginTitleIVBar.setVisibility(View.GONE);
            mloginUserCategoryLL.setVisibility(View.GONE);
            mPhoneNumRL.setVisibility(View.GONE);

            mLoginHeadImgRL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the profile with the stored token; jsonResultDetail then stores sex and the small
     * head-image URL, which isFirstLogin reads on the next start to pick the placeholder and
     * image.
     */
    private void getPassengerInfo() {
        if(!NetUtils.CheckNetwork(mContext)){
            ToastUtil.showShortByPosition(mContext, R.string.checkNet, Gravity.CENTER);
        }else {

            String url = "http://203.0.113.10:8488/passenger-api/"
                    + "Passenger/GetPassengerInfo?" + "usertoken="
                    + SPUtils.get(MyApplication.getInstance(),"useToken","");

            mCall = OkHttpUtils.enqueue(url, new okhttp3.Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e(TAG, "个人信息接口,请求失败 e: " + e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String jsonResult = response.body().string();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(jsonResult)) {
                                LogUtil.e(TAG, "个人信息接口,请求成功 response: " + jsonResult);

                                jsonResultDetail(jsonResult);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * A missing status or message throws and is caught together with any other exception, Gson
     * failures included; a null userinfo leaves the stored values untouched.
     */
    private void jsonResultDetail(String jsonResult) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonResult);
            int resultCode =  jsonObject.getInt("status");
            jsonObject.getString("message");

            if(resultCode == 0){
                Gson gson = new Gson();
                PersonalCenterBean personBean = gson.fromJson(jsonResult, PersonalCenterBean.class);
                if(personBean.getUserinfo() != null){
                    SPUtils.saveSex(mContext, personBean.getUserinfo().getSex());
                    LogUtil.e(TAG,"昵称："+personBean.getUserinfo().getNickname() +"  ,性别(性别 “0”-男 “1”-女)："+personBean.getUserinfo().getSex() );

                    SPUtils.putHeadUrl(mContext, personBean.getUserinfo().getHeadportraitmin());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the request held in mCall, which is only the most recently enqueued one, and stops
     * any countdown so its ticks stop updating the views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e(TAG, "onDestroy()--------------- ");
        if (mCall != null) {
            mCall.cancel();
            mCall = null;
        }

        if(timer != null){
            timer.cancel();
            timer=null;
        }
    }

    /**
     * A first back press, not an auto-repeat, re-enables the update dialog and finishes every
     * activity held by ActivityCollector; the event still goes to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            Configs.IsShowUpdateDialog = true;
            ActivityCollector.finishAll();
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Checks for an order in progress right after login. With status 0 and a non-null order it
     * sets push alias and tags for the type, then opens OrderDetailsActivity with the order
     * number, pickup coordinates, sendinterval, waittime and detailstype 2. In every other outcome
     * (no order, non-zero status after a toast, a JSON error, or a failed request) it opens
     * OrgMainActivity for type "0" and MainActivity otherwise.
     */
    private void getUnderTakeOrder() {
        if (!NetUtils.CheckNetwork(mContext)) {
            ToastUtil.showShortByPosition(mContext, R.string.checkNet, Gravity.CENTER);
        } else {
            StringBuilder url = new StringBuilder(50);
            url.append("http://203.0.113.10:8488/passenger-api/Passenger/GetUnderTakeOrder")
                    .append("?usertoken=").append(SPUtils.get(MyApplication.getInstance(), "useToken", ""));

            mCall = OkHttpUtils.enqueue(url.toString(), new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e("失败", "请求失败 e: " + e.toString());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mMenuTemp.equals("0")) {
                                startActivity(new Intent(mContext, OrgMainActivity.class));
                            } else {
                                startActivity(new Intent(mContext, MainActivity.class));
                            }
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String jsonResult = response.body().string();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.e("派单详情数据", "请求成功 response: " + jsonResult);

                            try {
                                JSONObject jsonObject = new JSONObject(jsonResult);

                                int status = jsonObject.optInt("status");
                                String message = jsonObject.optString("message");

                                if (status == 0) {
                                    if (!jsonObject.isNull("order")) {
                                        if (mMenuTemp.equals("0")) {
                                            registJpush();
                                        }
                                        if (mMenuTemp.equals("1")) {
                                            registJpush_person();
                                        }
                                        final JSONObject result = jsonObject.optJSONObject("order");

                                        // getString throws when orderno is missing, which sends
                                        // control to the catch and its main-screen fallback.
                                        String orderon = result.getString("orderno");

                                        int sendinterval = result.optInt("sendinterval");
                                        int waittime = result.optInt("waittime");
                                        double latitude = result.optDouble("onaddrlat");
                                        double longitude = result.optDouble("onaddrlng");

                                        Intent intent = new Intent();
                                        intent.setClass(mActivity, OrderDetailsActivity.class);
                                        intent.putExtra("orderno", orderon);
                                        intent.putExtra("latitude", latitude);
                                        intent.putExtra("longitude", longitude);
                                        intent.putExtra("detailstype",2);
                                        intent.putExtra("sendinterval",sendinterval);
                                        intent.putExtra("waittime",waittime);
                                        startActivity(intent);
                                    } else {
                                        if (mMenuTemp.equals("0")) {
                                            startActivity(new Intent(mContext, OrgMainActivity.class));
                                        } else {
                                            startActivity(new Intent(mContext, MainActivity.class));
                                        }
                                    }
                                } else {
                                    ToastUtil.showShortByPosition(mActivity, message, Gravity.CENTER);
                                    if (mMenuTemp.equals("0")) {
                                        startActivity(new Intent(mContext, OrgMainActivity.class));
                                    } else {
                                        startActivity(new Intent(mContext, MainActivity.class));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (mMenuTemp.equals("0")) {
                                    startActivity(new Intent(mContext, OrgMainActivity.class));
                                } else {
                                    startActivity(new Intent(mContext, MainActivity.class));
                                }
                            }
                        }
                    });
                }
            });
        }
    }
    /**
     * Binds the device to the organization account: resumes push if it was stopped, then sets the
     * stored phone as alias and the stored tags, deduplicated by the HashSet, as tags. Nothing is
     * set when the stored phone is empty.
     */
    private void registJpush() {
        if(JPushInterface.isPushStopped(getApplicationContext())){
            JPushInterface.resumePush(getApplicationContext());
        }
        OrganizationInfo bean = SPUtils.getOrganizationInfo(mActivity);
        String phone = bean.getTelphone();

        if (!TextUtils.isEmpty(phone)) {
            Set<String> sets = new HashSet<String>();
            List<String> tags = bean.getTags();
            if(tags!=null && tags.size()>0){
                for (int i = 0;i<tags.size();i++){
                    sets.add(tags.get(i));
                }
            }
            LogUtil.e("tags", "" + tags);

            JPushInterface.setAliasAndTags(getApplicationContext(), phone, sets, new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    LogUtil.e("jpush", "设置别名成功" + s);
                    LogUtil.e("jpush", "设置set成功" + set.toString());
                }
            });
        }
    }
    /**
     * Personal-account counterpart of registJpush, reading PersonalInfo instead of
     * OrganizationInfo.
     */
    private void registJpush_person() {
        if(JPushInterface.isPushStopped(getApplicationContext())){
            JPushInterface.resumePush(getApplicationContext());
        }
        PersonalInfo bean = SPUtils.getPersonalInfo(mActivity);
        String phone = bean.getTelphone();

        if (!TextUtils.isEmpty(phone)) {
            Set<String> sets = new HashSet<String>();
            List<String> tags = bean.getTags();
            if(tags!=null && tags.size()>0){
                for (int i = 0;i<tags.size();i++){
                    sets.add(tags.get(i));
                }
            }
            LogUtil.e("tags", "" + tags);

            JPushInterface.setAliasAndTags(getApplicationContext(), phone, sets, new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    LogUtil.e("jpush", "设置别名成功" + s);
                    LogUtil.e("jpush", "设置set成功" + set.toString());
                }
            });
        }
    }
    /**
     * Runs in onCreate before any login and sets an empty alias with an empty tag set, so the
     * device carries no account binding until registJpush or registJpush_person runs; the callback
     * logs only response code 0.
     */
    private void initJpush() {
        final Set<String> sets = new HashSet<String>();
        JPushInterface.setAliasAndTags(getApplicationContext(), "", sets, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
                switch (responseCode) {
                    case 0:
                        LogUtil.e("JPush", "LaunchActivity 空别名和tag设置success");
                        break;
                }
            }
        });
    }
}
