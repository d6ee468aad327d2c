/*
 * Lets the user choose who a ride is for: a name and phone typed in, picked from the system
 * contacts, or tapped in a list of frequent contacts loaded from the server. Text watchers and the
 * phone field's focus listener check the number as it is typed, and showButtonColor enables the
 * title's confirm button only when the name is non-empty and the phone passes
 * ValidatorTool.isPhoneNumberValid. Confirm posts the pair as a new frequent contact when the
 * checkbox is checked, then returns name and phone to the caller with result code 1. Every network
 * callback switches to the UI thread with runOnUiThread before touching views. The contact picker
 * needs READ_CONTACTS, so clicks go through a runtime permission check whose result, like the one
 * requested in onStart, arrives in onRequestPermissionsResult.
 */
package com.nordano.neimenggaosuuser.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.adapter.ContactAdapter;
import com.nordano.neimenggaosuuser.bean.ContactBean;
import com.nordano.neimenggaosuuser.collector.MyApplication;
import com.nordano.utils.AlertDialogBase;
import com.nordano.utils.AppManager;
import com.nordano.utils.AppUtils;
import com.nordano.utils.CloseKeyBoard;
import com.nordano.utils.LogUtil;
import com.nordano.utils.NetUtils;
import com.nordano.utils.NoDoubleClickListener;
import com.nordano.utils.NoDoubleItemListener;
import com.nordano.utils.OkHttpUtils;
import com.nordano.utils.RelLoginDialogUtil;
import com.nordano.utils.ReplaceStringUtil;
import com.nordano.utils.SPUtils;
import com.nordano.utils.TitleUtil;
import com.nordano.utils.ToastUtil;
import com.nordano.utils.ValidatorTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import library.PullToRefreshSwipeMenuListView;
import library.swipemenu.bean.SwipeMenu;
import library.swipemenu.interfaces.OnMenuItemClickListener;
import library.util.SwipeMenuCreatorUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoosePersonActivity extends BaseActivity2 {
    private TitleUtil mTitleUtil;

    private RelativeLayout mAddressBookLayout;
    private EditText mUseName;
    private EditText mUsePhone;
    private TextView mPhoneErrorTip;
    private ImageView mDeleteBtn;
    private PullToRefreshSwipeMenuListView mListView;
    private RelativeLayout mLoadingLayout;
    private RelativeLayout mLoadFailLayout;
    private CheckBox mCheckBox;

    private String TAG = ChoosePersonActivity.class.getSimpleName();
    /**
     * Both fields point at this activity, so anonymous listeners and callbacks can pass it without
     * writing ChoosePersonActivity.this.
     */
    private AppCompatActivity mActivity = this;
    private Context mContext = this;
    /**
     * Holds the most recent call from getContactData or deleteContact so onDestroy can cancel it;
     * addContact does not store its call here, so that request is left to finish after the page
     * closes.
     */
    private Call mCall;
    private SwipeMenuCreatorUtil swipeMenuCreatorUtil = new SwipeMenuCreatorUtil();
    /**
     * Replaced as a whole by the Gson result on each successful load, and the adapter is rebuilt
     * around the new list; the item click listener maps list position n to index n-1.
     */
    private List<ContactBean> mContactBeanList = new ArrayList<>();
    /**
     * Mirrors the checkbox: starts true to match the box checked in initView, and is updated only
     * by mOnCheckedChangeListener.
     */
    private boolean isSave = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView can find views, and initView must run before
        // setListener attaches to them; getContactData goes last and switches the screen to its
        // loading state.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chooseperson_activity);
        initView();
        setListener();
        getContactData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the page becomes visible, so the contacts permission prompt
        // repeats on every return until it is granted.
        startWritePermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the pending call stops a late response from updating views of a destroyed
        // activity.
        if (mCall != null) {
            mCall.cancel();
            mCall = null;
        }
    }

    private void initView() {
        mTitleUtil = new TitleUtil(mActivity, "为谁叫车");
        mAddressBookLayout = (RelativeLayout) findViewById(R.id.choosePerson_addressBookLayout);
        mUseName = (EditText) findViewById(R.id.choosePerson_useName);
        mUsePhone = (EditText) findViewById(R.id.choosePerson_phone);
        mPhoneErrorTip = (TextView) findViewById(R.id.choosePerson_phoneError);
        mPhoneErrorTip.setVisibility(View.GONE);
        mDeleteBtn = (ImageView) findViewById(R.id.choosePerson_deleteIcon);
        mListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.choosePerson_listview);
        mLoadingLayout = (RelativeLayout) findViewById(R.id.choosePerson_loading);
        mLoadFailLayout = (RelativeLayout) findViewById(R.id.choosePerson_loadFail);
        mCheckBox = (CheckBox) findViewById(R.id.choosePerson_checkBox);
        // Checked here, before setListener attaches mOnCheckedChangeListener, so this call does
        // not fire the listener; isSave already starts true to match.
        mCheckBox.setChecked(true);
    }

    private void setListener() {
        // The title's right text acts as the confirm button; it starts in the same grey that
        // showButtonColor uses for its disabled state.
        mTitleUtil.setRightTVtext("确定");
        mTitleUtil.setRightTVtextSize(14);
        mTitleUtil.setRightTVtextColor(R.color.color_787878);
        mTitleUtil.setmRightBtn(mOnClickListener);

        // Sets up the list's swipe menu; the menu listener below treats menu index 0 as delete.
        swipeMenuCreatorUtil.SwipeMenuCreatorUtil(mContext, mListView, true);
        mAddressBookLayout.setOnClickListener(mOnClickListener);
        mUseName.addTextChangedListener(mUseNameWatcher);
        mUsePhone.addTextChangedListener(mPhoneWatcher);
        mUsePhone.setOnFocusChangeListener(mOnFocusChangeListenerUsePhone);
        mDeleteBtn.setOnClickListener(mOnClickListener);
        // Pulling is disabled both ways, so the list reloads only on create and after a successful
        // delete.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Only menu index 0 is handled; any other index is ignored.
                switch (index) {
                    case 0:
                        deleteItem(position);
                        break;
                }

            }
        });
        mCheckBox.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the keyboard as soon as the user drags the list; returning false leaves
                // the event to the list so scrolling still works.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    //关闭软键盘（无焦点）
                    CloseKeyBoard.closeKeyBoard(mActivity, mUseName);
                }
                return false;
            }
        });
    }

    private View.OnClickListener mOnClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // Created for every click but used only by the confirm branch.
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.choosePerson_addressBookLayout:
                    getPersimissionREAD_CONTACTS();
                    break;
                // Clearing the phone text also fires mPhoneWatcher, which hides the delete button
                // and updates the confirm button's state.
                case R.id.choosePerson_deleteIcon:
                    //删除
                    mUsePhone.setText("");
                    mPhoneErrorTip.setVisibility(View.GONE);
                    break;
                case R.id.topTitle_rightRl:
                    // addContact only queues the request; the activity finishes right after, so
                    // its response is handled once this page is gone.
                    if (isSave) {
                        addContact();
                    }
                    intent.putExtra("useVehcName", mUseName.getText().toString().trim());
                    intent.putExtra("useVehcPhone", mUsePhone.getText().toString().trim());
                    // The caller receives result code 1, not Activity.RESULT_OK, and reads the
                    // trimmed values from the extras "useVehcName" and "useVehcPhone".
                    setResult(1, intent);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 手机号输入框焦点监听
     */
    View.OnFocusChangeListener mOnFocusChangeListenerUsePhone = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // On focus the delete button shows only if there is text to delete; on blur the full
            // number is checked, not just the three-digit prefix the watcher checks while typing.
            if (hasFocus) {
                //获取焦点，显示删除按钮
                if (mUsePhone.length() > 0) {
                    mDeleteBtn.setVisibility(View.VISIBLE);
                } else {
                    mDeleteBtn.setVisibility(View.GONE);
                    mPhoneErrorTip.setVisibility(View.GONE);
                }
            } else {
                //失去焦点，显示提示语
                if (mUsePhone.length() > 0) {
                    if (ValidatorTool.isPhoneNumberValid(mUsePhone.getText().toString())) {
                        isRightPhone = true;
                        mPhoneErrorTip.setVisibility(View.GONE);
                    } else {
                        isRightPhone = false;
                        mPhoneErrorTip.setVisibility(View.VISIBLE);
                    }
                    // The delete button is hidden on blur only for a valid number; for an invalid
                    // one it stays visible so the user can clear it.
                    if (isRightPhone) {
                        mDeleteBtn.setVisibility(View.GONE);
                    }
                } else {
                    //去掉删除按钮
                    mDeleteBtn.setVisibility(View.GONE);
                }
            }

            // Runs on both focus gain and loss so the confirm button follows the current text.
            showButtonColor();
        }
    };

    /**
     * Snapshot of the name before each edit, used to undo an edit that goes over the length limit.
     */
    private String nameStr = "";
    private TextWatcher mUseNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // The snapshot is trimmed, so a reverted name also loses its leading and trailing
            // spaces.
            nameStr = mUseName.getText().toString().trim();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Caps the name at 10 characters: typing an 11th gives length 11, so the previous
            // 10-character text is restored and the cursor moved to the end. The restoring setText
            // fires this watcher again with length 10, which does not loop. A paste that jumps
            // from 3 to 15 characters reverts to the 3-character text.
            if (s.length() > 10) {
                mUseName.setText(nameStr);
                mUseName.setSelection(mUseName.length());
            }
            showButtonColor();
        }
    };

    /**
     * Updated by the phone watcher, the focus listener and onActivityResult, but read only by the
     * focus listener; showButtonColor validates the text itself.
     */
    private boolean isRightPhone = true;
    private String phoneStr = "";
    private TextWatcher mPhoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            phoneStr = mUsePhone.getText().toString().trim();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The delete button tracks whether the field has any text; an empty field also clears
            // the error tip.
            if (s.length() > 0) {
                mDeleteBtn.setVisibility(View.VISIBLE);
            } else {
                mDeleteBtn.setVisibility(View.GONE);
                mPhoneErrorTip.setVisibility(View.GONE);
            }

            // Fewer than three characters gives no verdict, so no error is shown.
            if (s.length() <= 2) {
                mPhoneErrorTip.setVisibility(View.GONE);
            }

            // From three characters on, the first three are checked with isPhoneNumberValidStart,
            // so for lengths 3 to 10 only the prefix decides. Typing an 11-digit number: at length
            // 3 the prefix sets the tip, and at length 11 the full check below overrides that
            // result.
            if (s.length() >= 3) {
                if (ValidatorTool.isPhoneNumberValidStart(s.subSequence(0, 3).toString())) {
                    mPhoneErrorTip.setVisibility(View.GONE);
                    isRightPhone = true;
                } else {
                    mPhoneErrorTip.setVisibility(View.VISIBLE);
                    isRightPhone = false;
                }
            }

            if (s.length() == 11) {
                if (ValidatorTool.isPhoneNumberValid(s.toString())) {
                    mPhoneErrorTip.setVisibility(View.GONE);
                    isRightPhone = true;
                } else {
                    mPhoneErrorTip.setVisibility(View.VISIBLE);
                    isRightPhone = false;
                }
            } else if (s.length() > 11) {
                mPhoneErrorTip.setVisibility(View.VISIBLE);
                isRightPhone = false;
            }
            showButtonColor();
        }
    };

    /**
     * 判断选项
     */
    private void showButtonColor() {
        // Enables confirm only when the trimmed name is non-empty and the trimmed phone passes the
        // full check; it rereads both fields rather than trusting isRightPhone.
        String name = mUseName.getText().toString().trim();
        String phone = mUsePhone.getText().toString().trim();

        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone) && ValidatorTool.isPhoneNumberValid(phone)) {
            mTitleUtil.setmRightBtnClickAble(true);
            mTitleUtil.setRightTVtextColor(R.color.color_333333);
            LogUtil.e(TAG, "确定按钮  可点击");
        } else {
            mTitleUtil.setmRightBtnClickAble(false);
            mTitleUtil.setRightTVtextColor(R.color.color_787878);
            LogUtil.e(TAG, "确定按钮  不可点击");
        }
    }

    /**
     * 删除条目
     *
     * @param position
     */
    public void deleteItem(final int position) {
        final AlertDialogBase ad = new AlertDialogBase(mActivity, true);
        ad.setTitle("提示");
        ad.setMessage("确定要删除该联系人吗？");
        ad.setTextVisible(true, R.color.color_333333, true, R.color.color_007AFF);
        ad.setLeftBtn("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
        // Confirm asks the server to delete the contact's id; the list changes only after the
        // server reports success, when deleteContact reloads it.
        ad.setRightBtn("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除服务器存的
                deleteContact(mContactBeanList.get(position).getId());
                ad.dismiss();
            }
        });
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new NoDoubleItemListener() {
        @Override
        public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogUtil.e(TAG, position + "");
            // Position 0 is not treated as a contact. Setting both fields fires their watchers, so
            // the phone check and confirm button update as if the user had typed the values.
            if (position != 0) {
                ContactBean bean = mContactBeanList.get(position - 1);
                mUseName.setText(bean.getName());
                mUsePhone.setText(bean.getPhone());
                LogUtil.e(TAG, "mOnItemClickListener 姓名： " + bean.getName() + " ,号码：" + bean.getPhone());
            }
        }
    };
    private CheckBox.OnCheckedChangeListener mOnCheckedChangeListener = new CheckBox.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only the flag changes here; it is read when confirm is tapped.
            isSave = isChecked;
            LogUtil.e(TAG, "OnCheckedChangeListener" + isSave);
        }
    };

    /**
     * Request code for the permission request made when the address-book row is tapped, kept apart
     * from code 1 used by startWritePermission so the two results can be told apart.
     */
    private int READ_CONTACTS_OK = 2;

    /**
     * 通讯录结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // data is null when the user leaves the picker without choosing, so nothing changes;
        // request code 1 is the picker started by getContact.
        if (data != null) {
            if ((requestCode == 1) && (resultCode == Activity.RESULT_OK)) {
                Uri uri = data.getData();
                String[] contacts = getPhoneContacts(uri);
                String phone = contacts[1];
                // The value returned by ReplaceStringUtil.replaceSpaceStr2 is what gets shown and
                // length-checked.
                String phoneTemp = ReplaceStringUtil.replaceSpaceStr2(phone);


                mUseName.setText(contacts[0]);
                // This setText runs the phone watcher, which judges the number by its prefix or,
                // at exactly 11 characters, in full.
                mUsePhone.setText(phoneTemp);

                // Shorter numbers get no full check in the watcher, so a 7-digit number whose
                // first three digits pass the prefix check would show no error; this forces the
                // tip on.
                if (phoneTemp.length() < 11) {
                    mPhoneErrorTip.setVisibility(View.VISIBLE);
                    isRightPhone = false;
                }
                LogUtil.e(TAG, "姓名：" + contacts[0] + " ,号码：" + contacts[1]);
            }
        }
    }

    /**
     * 获取通讯录权限
     */
    private void getPersimissionREAD_CONTACTS() {
        // Below Android 6.0 permissions are granted at install time, so the picker opens directly.
        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            getContact();
            LogUtil.e(TAG, "读取通讯录权限 Build.VERSION.SDK_INT < 23 ");
        } else {
            int hasReadContactsPermission = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_CONTACTS);
            if (hasReadContactsPermission != PackageManager.PERMISSION_GRANTED) {

                // Four permissions are requested together; the result handler reads
                // grantResults[2], the slot of READ_CONTACTS in this array, so that index must
                // change if the order does.
                ActivityCompat.requestPermissions(mActivity, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.READ_CONTACTS,
                                Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS},
                        READ_CONTACTS_OK);
            } else {
                LogUtil.e(TAG, "读取通讯录权限 Build.VERSION.SDK_INT  > 23 ");
                getContact();
            }
        }
    }

    private void getContact() {
        // ACTION_PICK on the contacts URI opens the system contact chooser; request code 1 ties
        // its result to onActivityResult.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, 1);
    }


    /**
     * 开启读取通讯录的权限
     */
    private void startWritePermission() {
        // Requests READ_CONTACTS, WRITE_CONTACTS and GET_ACCOUNTS with code 1; the handler
        // inspects only the first result, READ_CONTACTS.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//判断当前系统的SDK版本是否不低于23
            int hasReadContactsPermission = ContextCompat.checkSelfPermission(mActivity,
                    Manifest.permission.READ_CONTACTS);
            //判断用户是否已授权
            if (hasReadContactsPermission != PackageManager.PERMISSION_GRANTED) {
                //没有授权，提示用户开启权限
                ActivityCompat.requestPermissions(mActivity,
                        new String[]{Manifest.permission.READ_CONTACTS,
                                Manifest.permission.WRITE_CONTACTS,
                                Manifest.permission.GET_ACCOUNTS},
                        1);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        LogUtil.e("onRequestPermissionsResult", "onRequestPermissionsResult");
        // For code 1 only READ_CONTACTS is inspected. The settings dialog appears only when the
        // permission is denied and shouldShowRequestPermissionRationale returns false, which is
        // the case once the user has chosen not to be asked again.
        if (requestCode == 1) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                    // The dialog has a single button, which opens this app's settings page through
                    // AppUtils.
                    AlertDialog dialog = new AlertDialog.Builder(this)
                            .setMessage("需要读取联系人的权限，不开启将无法正常工作！")
                            .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AppUtils.IntentgetAppDetailSettingIntent(mActivity);
                                }
                            }).create();
                    dialog.show();
                }
            }

        } else if (requestCode == READ_CONTACTS_OK) {
            // Index 2 is READ_CONTACTS in the array sent by getPersimissionREAD_CONTACTS; when
            // granted, the picker opens immediately.
            if (grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                getContact();
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                    AlertDialog dialog = new AlertDialog.Builder(this)
                            .setMessage("需要读取联系人的权限，不开启将无法正常工作！")
                            .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AppUtils.IntentgetAppDetailSettingIntent(mActivity);
                                }
                            }).create();
                    dialog.show();
                }
            }
        } else {
            // Other request codes go to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * http请求，获取联系人数据
     */
    private void getContactData() {
        // Offline, the loading state is skipped and the failure layout shown after a toast.
        if (NetUtils.checkNetworkInfo(mActivity)) {
            // List hidden and loading shown until a callback picks the final state.
            mListView.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.VISIBLE);
            mLoadFailLayout.setVisibility(View.GONE);
            // The token saved under "useToken" is sent as a query parameter; an unset token
            // becomes an empty value.
            StringBuilder url = new StringBuilder(50)
                    .append("http://203.0.113.10:8488/passenger-api/")
                    .append("Passenger/GetMostContact")
                    .append("?usertoken=")
                    .append(SPUtils.get(MyApplication.getInstance(), "useToken", ""));
            LogUtil.e("常用联系人", url.toString());

            mCall = OkHttpUtils.enqueue(url.toString(), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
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
                    // The body is read once, on the background thread, and only the resulting
                    // string is handed to the UI thread.
                    final String jsonResult = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.e("联系人", jsonResult);
                            if (TextUtils.isEmpty(jsonResult)) {
                                mListView.setVisibility(View.GONE);
                                mLoadingLayout.setVisibility(View.GONE);
                                mLoadFailLayout.setVisibility(View.VISIBLE);
                            } else {
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonResult);
                                    // optInt gives 0 when "status" is missing, so such a reply
                                    // takes the success branch.
                                    int status = jsonObject.optInt("status");
                                    if (status == 0) {
                                        // getJSONArray throws JSONException when "mostcontact" is
                                        // missing or not an array, which lands in the catch and
                                        // shows the failure layout.
                                        JSONArray jsonArray = jsonObject.getJSONArray("mostcontact");
                                        Gson gson = new Gson();
                                        // The old list is emptied before the field is pointed at
                                        // the new list parsed by Gson.
                                        mContactBeanList.clear();
                                        mContactBeanList = gson.fromJson(jsonArray.toString(), new TypeToken<List<ContactBean>>() {
                                        }.getType());
                                        if (mContactBeanList == null) {
                                            mListView.setVisibility(View.GONE);
                                            mLoadingLayout.setVisibility(View.GONE);
                                            mLoadFailLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            // A fresh adapter is built on each load rather than
                                            // updating the previous one.
                                            ContactAdapter mAdapter = new ContactAdapter(mActivity, mContactBeanList, R.layout.item_contact);
                                            mListView.setAdapter(mAdapter);

                                            mListView.setVisibility(View.VISIBLE);
                                            mLoadingLayout.setVisibility(View.GONE);
                                            mLoadFailLayout.setVisibility(View.GONE);
                                        }
                                    } else if (status == 1000) {
                                        RelLoginDialogUtil.showDialog1000(mActivity);
                                    } else if (status == 1002) {
                                        RelLoginDialogUtil.showDialog1002(mActivity);
                                    } else {
                                        mListView.setVisibility(View.GONE);
                                        mLoadingLayout.setVisibility(View.GONE);
                                        mLoadFailLayout.setVisibility(View.VISIBLE);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    mListView.setVisibility(View.GONE);
                                    mLoadingLayout.setVisibility(View.GONE);
                                    mLoadFailLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
                }
            });
        } else {
            ToastUtil.showMessage(mActivity, R.string.checkNet);
            mListView.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.GONE);
            mLoadFailLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 添加联系人，不处理返回的数据；应答到达时本页面已关闭，重新登录的提示弹在当前页面上
     */
    private void addContact() {
        // Offline, nothing is sent and no message is shown.
        if (NetUtils.checkNetworkInfo(mActivity)) {
            StringBuilder url = new StringBuilder(50)
                    .append("http://203.0.113.10:8488/passenger-api/")
                    .append("Passenger/AddMostContact");
            LogUtil.e("添加常用联系人", url.toString());

            // The map goes to the OkHttpUtils.enqueue overload that takes parameters, unlike the
            // load request, which carries its token in the URL.
            HashMap<String, Object> parames = new HashMap<>();
            parames.put("name", mUseName.getText().toString().trim());
            parames.put("phone", mUsePhone.getText().toString().trim());
            OkHttpUtils.enqueue(url.toString(), parames, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A failure is ignored; the posted Runnable does nothing.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String jsonResult = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.e("添加联系人", jsonResult);
                            // An empty reply is ignored, and a parse error is only printed.
                            if (!TextUtils.isEmpty(jsonResult)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonResult);
                                    int status = jsonObject.optInt("status");
                                    String message = jsonObject.optString("message");
                                    if (status == 0) {
                                        //添加成功
                                    } else if (status == 1000) {
                                        RelLoginDialogUtil.showDialog1000(AppManager.getAppManager().currentActivity());
                                    } else if (status == 1002) {
                                        RelLoginDialogUtil.showDialog1002(AppManager.getAppManager().currentActivity());
                                    } else {
                                        //添加失败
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
     * 删除联系人，成功后重新获取联系人数据
     */
    private void deleteContact(String contactid) {
        // Offline, the contact is left as is and the user sees the network toast.
        if (NetUtils.checkNetworkInfo(mActivity)) {
            StringBuilder url = new StringBuilder(50)
                    .append("http://203.0.113.10:8488/passenger-api/")
                    .append("Passenger/DeleteMostContact");
            LogUtil.e("删除常用联系人", url.toString());
            HashMap<String, Object> parames = new HashMap<>();
            parames.put("contactid", contactid);
            // Overwrites mCall, so if a load is still pending, onDestroy can only cancel this
            // delete call.
            mCall = OkHttpUtils.enqueue(url.toString(), parames, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String jsonResult = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.e("删除联系人", jsonResult);
                            if (!TextUtils.isEmpty(jsonResult)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonResult);
                                    int status = jsonObject.optInt("status");
                                    String message = jsonObject.optString("message");
                                    // Success reloads the whole list from the server instead of
                                    // removing the row locally.
                                    if (status == 0) {
                                        //删除成功，重新获取联系人数据
                                        getContactData();
                                    } else if (status == 1000) {
                                        RelLoginDialogUtil.showDialog1000(mActivity);
                                    } else if (status == 1002) {
                                        RelLoginDialogUtil.showDialog1002(mActivity);
                                    } else {
                                        //删除失败
                                        ToastUtil.showShortByPosition(mActivity, message, Gravity.CENTER);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            });
        } else {
            ToastUtil.showMessage(mActivity, R.string.checkNet);
        }
    }

    /**
     * 获取通讯录电话
     *
     * @param uri
     * @return 姓名与号码，查询失败时为null
     */
    private String[] getPhoneContacts(Uri uri) {
        // Slot 0 holds the display name and slot 1 the first phone number; slot 1 stays null when
        // the contact has no phone row.
        String[] contact = new String[2];
        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null) {
            // The picked URI names a single contact, so the first row is read.
            cursor.moveToFirst();
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
            contact[0] = cursor.getString(nameFieldColumnIndex);//获得联系人姓名
            //取得联系人ID
            String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // Phone rows are looked up by the contact's _ID; when a contact has several numbers
            // only the first row is used.
            Cursor phone = cr.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + "=" + ContactId, null, null);
            if (phone != null) {
                if (phone.moveToFirst()) {
                    contact[1] = phone.getString(phone.getColumnIndex(Phone.NUMBER));
                }
                // The phone cursor is closed before the contact cursor in every case where it was
                // opened.
                phone.close();
            }
            cursor.close();
        } else {
            // Returns null only when the contact query gives no cursor.
            return null;
        }
        return contact;
    }
}
