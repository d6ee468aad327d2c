/*
 * Lets the user pick ride remark tags from a list fetched from the server and type free text, then
 * returns the typed text to the caller. onCreate reads the two saved remarks, registers listeners
 * and starts the request; a successful reply fills mRemarkList, and initData restores earlier
 * choices. Tag taps and typing share three pieces of state: map of selected positions, sb holding
 * the selected tags joined in tap order, and mInputString mirroring the edit box. Commit saves sb
 * and the trimmed text to preferences and finishes with result code 1 and a "remark" extra.
 */
package com.nordano.neimenggaosuuser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.adapter.RemarkAdapter;
import com.nordano.neimenggaosuuser.collector.MyApplication;
import com.nordano.utils.LogUtil;
import com.nordano.utils.NetUtils;
import com.nordano.utils.NoDoubleClickListener;
import com.nordano.utils.NoDoubleItemListener;
import com.nordano.utils.OkHttpUtils;
import com.nordano.utils.RelLoginDialogUtil;
import com.nordano.utils.SPUtils;
import com.nordano.utils.TitleUtil;
import com.nordano.utils.ToastUtil;
import com.zhy.view.flowlayout.TagAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用车备注界面
 */
public class UseVehcRemarkActivity extends BaseActivity2 {
    /**
     * Set to this in onCreate before any other setup, since initView, getDataFromsd, initData and
     * the handlers use it as the context.
     */
    private AppCompatActivity mActivity;
    // 标题栏
    private TitleUtil mTitleUtil;
    // 编辑框
    private EditText mEditText;
    // 当前文字数
    private TextView mCurrentNumber;
    // 列表
    private ListView mListView;
    // 提交按钮
    private TextView mCommitBtn;
    // 适配器
    private RemarkAdapter mRemarkAdapter;
    //加载中的布局
    private RelativeLayout mLoadingLayout;
    //加载数据出错时需要的布局
    private RelativeLayout mLoadFailLayout;
    // 内容布局
    private LinearLayout mContentLayout;
    // 备注列表
    private List<String> mRemarkList = new ArrayList<>();
    // 保存选中点的集合
    private HashMap<Integer, Boolean> map = new HashMap<>();
    // 使用StringBuilder拼接字符串
    private StringBuilder sb = new StringBuilder(50);
    // 本地保存编辑框输入的字符串
    private StringBuilder mInputString = new StringBuilder();
    // 从本地获取备注
    private String mSaveRemark, mSaveRemark2;
    // 适配器
    private TagAdapter<String> mAdapter;
    // 定义一个Call
    private Call mCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usevehcremark_activity);
        mActivity = this;
        initView();
        // Must run before getRemarkData, because initData reads mSaveRemark and mSaveRemark2 when
        // the list arrives.
        getDataFromsd();
        setListener();
        // The list stays empty until this asynchronous request succeeds; the item listener is
        // already attached but has no rows to fire on until then.
        getRemarkData();
    }

    /**
     * 从本地获取数据
     */
    private void getDataFromsd() {
        //用车备注
        mSaveRemark = (String) SPUtils.get(mActivity, "remark1", "");
        //本地保存的备注
        mSaveRemark2 = (String) SPUtils.get(mActivity, "remark2", "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a request still in flight when the screen closes and drops the reference; mCall
        // stays null when no request was started, as in the offline branch.
        if (mCall != null) {
            mCall.cancel();
            mCall = null;
        }
    }

    /**
     * Looks up the views; must run before setListener and getRemarkData, which use the fields it
     * fills.
     */
    private void initView() {
        //初始化头部控件
        mTitleUtil = new TitleUtil(mActivity, "用车备注");
        // 编辑框
        mEditText = (EditText) findViewById(R.id.useVehcRemark_editText);
        // 当前字数
        mCurrentNumber = (TextView) findViewById(R.id.useVehcRemark_currentNumber);
        // 列表
        mListView = (ListView) findViewById(R.id.useVehcRemark_ListView);
        // 提交按钮
        mCommitBtn = (TextView) findViewById(R.id.useVehcRemark_commitBtn);
        // 加载中布局
        mLoadingLayout = (RelativeLayout) findViewById(R.id.useVehcRemark_loading);
        // 加载失败布局
        mLoadFailLayout = (RelativeLayout) findViewById(R.id.useVehcRemark_loadFail);
        // 内容布局
        mContentLayout = (LinearLayout) findViewById(R.id.useVehcRemark_contentLayout);
    }

    /**
     * 设置相关监听
     */
    private void setListener() {
        // 编辑框监听
        mEditText.addTextChangedListener(mTextWatcher);
        // 列表监听
        mListView.setOnItemClickListener(mItemListener);
    }

    /**
     * Binds the fetched tags and restores the previous session. With neither saved value, the list
     * is shown with nothing checked and the commit button keeps its layout state. Otherwise the
     * button is enabled, the saved text goes into the edit box, and tags found in the saved
     * selection are checked.
     */
    private void initData(List<String> list) {
        //如果本地没有用车备注和输入的内容，直接显示获取到的备注
        if (TextUtils.isEmpty(mSaveRemark) && TextUtils.isEmpty(mSaveRemark2)) {
            mRemarkAdapter = new RemarkAdapter(mActivity, list, R.layout.item_remark);
            mListView.setAdapter(mRemarkAdapter);
        } else {
            // 提交按钮设置可点击
            mCommitBtn.setClickable(true);
            // 提交按钮设置字体颜色
            mCommitBtn.setTextColor(getResources().getColor(R.color.color_333333));
            // 提交按钮设置监听
            mCommitBtn.setOnClickListener(mOnClickListener);
            //如果缓存的输入的备注不为空，给编辑框赋值
            if (!TextUtils.isEmpty(mSaveRemark2)) {
                // setText fires mTextWatcher, which copies this text into mInputString and updates
                // the character count.
                mEditText.setText(mSaveRemark2);
            }
            //如果用车备注不为空
            if (!TextUtils.isEmpty(mSaveRemark)) {
                //遍历获取到的所有备注
                for (int i = 0; i < list.size(); i++) {
                    //单个备注
                    String item = list.get(i);
                    //如果存储的用车备注中含有该标签，则标识为true，表示已选中
                    if (mSaveRemark.contains(item)) {
                        // Selection is restored by substring containment. With saved remark1 "AB"
                        // and tags "A", "B", "C", positions 0 and 1 become true and sb is rebuilt
                        // as "AB". indexOf returns the first matching position, so a repeated tag
                        // marks only its first row.
                        map.put(list.indexOf(item), true);
                        sb.append(item);
                    }
                }
                mRemarkAdapter = new RemarkAdapter(mActivity, list, R.layout.item_remark);
                mRemarkAdapter.setCheckedItem(map);
                mListView.setAdapter(mRemarkAdapter);
            } else {
                mRemarkAdapter = new RemarkAdapter(mActivity, list, R.layout.item_remark);
                mListView.setAdapter(mRemarkAdapter);
            }
        }
    }

    /**
     * 列表点击监听
     */
    private NoDoubleItemListener mItemListener = new NoDoubleItemListener() {

        // Toggles the tapped tag. map keys are list positions, and a deselected tag is stored as
        // false rather than removed, so a missing key and false both mean unselected. Selecting
        // appends the tag text to both sb and mInputString; deselecting removes its first
        // occurrence from each. For example, deselecting "A" turns sb "AB" into "B".
        @Override
        public void onNoDoubleItemClick(AdapterView<?> parent, View view, final int position, long id) {
            // 点击的item对应的标签
            String remark = mRemarkList.get(position);
            // 标签长度
            int strLength = remark.length();
            if (map.containsKey(position)) {
                if (map.get(position)) {
                    // 如果标签存在，且是选中状态，则移除备注栏
                    int index = sb.indexOf(remark);
                    sb.delete(index, index + strLength);
                    map.put(position, false);
                    // 同时移除编辑框中相应的文字
                    int inputIndex = mInputString.indexOf(remark);
                    // The user may have edited or erased the tag text in the box, so it is removed
                    // from mInputString only while it can still be found.
                    if (inputIndex != -1) {
                        mInputString.delete(inputIndex, inputIndex + strLength);
                    }
                } else {
                    // 如果标签存在，且是非选中状态，则添加到备注栏
                    sb.append(remark);
                    map.put(position, true);
                    // 添加到备注栏的同时，将标签中文字一并添加的备注栏
                    mInputString.append(remark);
                }
            } else {
                // 如果标签不存在，且是非选中状态，则添加到备注栏
                sb.append(remark);
                map.put(position, true);
                // 添加到备注栏的同时，将标签中文字一并添加的备注栏
                mInputString.append(remark);
            }
            // A new adapter is built on every tap so the list redraws with the updated check
            // marks.
            mRemarkAdapter = new RemarkAdapter(mActivity, mRemarkList, R.layout.item_remark);
            mRemarkAdapter.setCheckedItem(map);
            mListView.setAdapter(mRemarkAdapter);
            // 设置编辑框内容及光标位置
            mEditText.setText(mInputString.toString());
            // The setText just above runs mTextWatcher, which resets mInputString to the same
            // text; the cursor is then moved to the end.
            mEditText.setSelection(mInputString.length());
            LogUtil.e("NoDoubleItemListener", sb.toString());
            //如果editText的值为空
            if (TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                // The commit button is enabled when the box has non-blank text or sb holds at
                // least one tag. It is greyed out and loses its listener only when both are empty.
                if (TextUtils.isEmpty(sb.toString())) {
                    // 提交按钮设置不可点击
                    mCommitBtn.setClickable(false);
                    // 提交按钮设置字体颜色
                    mCommitBtn.setTextColor(getResources().getColor(R.color.color_787878));
                    // 提交按钮取消监听
                    mCommitBtn.setOnClickListener(null);
                } else {
                    // 提交按钮设置可点击
                    mCommitBtn.setClickable(true);
                    // 提交按钮设置字体颜色
                    mCommitBtn.setTextColor(getResources().getColor(R.color.color_333333));
                    // 提交按钮设置监听
                    mCommitBtn.setOnClickListener(mOnClickListener);
                }
            } else {
                // 提交按钮设置可点击
                mCommitBtn.setClickable(true);
                // 提交按钮设置字体颜色
                mCommitBtn.setTextColor(getResources().getColor(R.color.color_333333));
                // 提交按钮设置监听
                mCommitBtn.setOnClickListener(mOnClickListener);
            }
        }
    };

    /**
     * 点击事件
     */
    private View.OnClickListener mOnClickListener = new NoDoubleClickListener() {
        // Reached only from the commit button, and only while it is enabled, because its listener
        // is removed otherwise. remark1 stores the tag concatenation and remark2 the trimmed box
        // text, and getDataFromsd reads both the next time the screen opens.
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                // 提交按钮
                case R.id.useVehcRemark_commitBtn:
                    //获取编辑框的值
                    String remark = mEditText.getText().toString().trim();
                    //将获取的值保存到本地
                    SPUtils.put(mActivity, "remark1", sb.toString());
                    SPUtils.put(mActivity, "remark2", remark);
                    Intent intent = new Intent();
                    intent.putExtra("remark", remark);
                    // Only the trimmed box text is returned, under "remark", with result code 1;
                    // sb is kept only in preferences.
                    setResult(1, intent);
                    // 关闭界面
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    //编辑框变化监听
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Keeps mInputString equal to the box text and shows its length. The commit button is
        // changed here only while no tag is selected: an empty box then disables it and any text
        // enables it. With tags selected, its state is left as the item listener set it.
        @Override
        public void afterTextChanged(Editable s) {
            // 获取当前输入的字符数
            int currentNumber = s.length();
            // 设置当前字数
            mCurrentNumber.setText(String.valueOf(currentNumber));
            // 如果编辑框不为空
            if (!TextUtils.isEmpty(s.toString())) {
                // 清空备注栏输入的字符串
                mInputString.delete(0, mInputString.length());
                // 添加编辑框中输入的字符串
                mInputString.append(s.toString());
            } else {
                // Clears the mirror, so the next tag tap appends to an empty string, matching the
                // empty box.
                mInputString.delete(0, mInputString.length());
            }
            if (TextUtils.isEmpty(sb.toString())) {
                // 如果编辑框为空
                if (TextUtils.isEmpty(s.toString())) {
                    // 提交按钮设置不可点击
                    mCommitBtn.setClickable(false);
                    // 提交按钮设置字体颜色
                    mCommitBtn.setTextColor(getResources().getColor(R.color.color_787878));
                    // 提交按钮取消监听
                    mCommitBtn.setOnClickListener(null);
                } else {
                    // 设置编辑框光标位置
                    mEditText.setSelection(currentNumber);
                    // 提交按钮设置可点击
                    mCommitBtn.setClickable(true);
                    // 提交按钮设置字体颜色
                    mCommitBtn.setTextColor(getResources().getColor(R.color.color_333333));
                    // 提交按钮设置监听
                    mCommitBtn.setOnClickListener(mOnClickListener);
                }
            }
        }
    };

    /**
     * 请求用车备注
     */
    private void getRemarkData() {
        // 检查网络连接
        boolean isNet = NetUtils.checkNetworkInfo(mActivity);
        // 如果网络不可用，提示
        if (!isNet) {
            // 网络连接不可用
            ToastUtil.showMessage(mActivity, R.string.checkNet);
            // Offline: no request is made and only the failure layout is shown; mCall stays null.
            mContentLayout.setVisibility(View.GONE);
            mCommitBtn.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.GONE);
            mLoadFailLayout.setVisibility(View.VISIBLE);
        } else {
            // Shows only the loading layout while the request runs; the content and commit button
            // stay hidden until data arrives.
            mContentLayout.setVisibility(View.GONE);
            mCommitBtn.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.VISIBLE);
            mLoadFailLayout.setVisibility(View.GONE);
            // 获取用车备注接口
            String url = new StringBuilder(50).append("http://203.0.113.10:8488/passenger-api/")
                    .append("Passenger/GetUseResonAndRemark?usertoken=")
                    .append((String) SPUtils.get(MyApplication.getInstance(),
                            "useToken", ""))
                    .toString();
            // 日志中不输出用户令牌
            LogUtil.e("用车备注", "Passenger/GetUseResonAndRemark");
            // The returned Call is kept so onDestroy can cancel it. Both callbacks run off the
            // main thread, so every view change is posted through runOnUiThread.
            mCall = OkHttpUtils.enqueue(url, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mContentLayout.setVisibility(View.GONE);
                            mCommitBtn.setVisibility(View.GONE);
                            mLoadingLayout.setVisibility(View.GONE);
                            mLoadFailLayout.setVisibility(View.VISIBLE);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read here on the callback thread, before switching to the UI
                    // thread.
                    final String jsonResult = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.isEmpty(jsonResult)) {
                                mContentLayout.setVisibility(View.GONE);
                                mCommitBtn.setVisibility(View.GONE);
                                mLoadingLayout.setVisibility(View.GONE);
                                mLoadFailLayout.setVisibility(View.VISIBLE);
                            } else {
                                LogUtil.e("用车备注", jsonResult);
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonResult);
                                    int status = jsonObject.optInt("status");
                                    // Status 0 is success: the tags under resoninfo.remark replace
                                    // mRemarkList, initData binds them, and the content and commit
                                    // button become visible. A missing resoninfo or remark key
                                    // throws JSONException and lands in the failure branch.
                                    if (status == 0) {
                                        JSONObject jsonObject1 = jsonObject.getJSONObject("resoninfo");
                                        JSONArray jsonArray = jsonObject1.getJSONArray("remark");
                                        // Cleared first so a repeated load does not duplicate
                                        // rows; optString turns each array element into a string.
                                        mRemarkList.clear();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            String str = jsonArray.optString(i);
                                            mRemarkList.add(str);
                                        }
                                        initData(mRemarkList);
                                        mContentLayout.setVisibility(View.VISIBLE);
                                        mCommitBtn.setVisibility(View.VISIBLE);
                                        mLoadingLayout.setVisibility(View.GONE);
                                        mLoadFailLayout.setVisibility(View.GONE);
                                    } else if (status == 1000) {
                                        // 登录失效
                                        RelLoginDialogUtil.showDialog1000(mActivity);
                                    } else if (status == 1002) {
                                        // Statuses 1000 and 1002 each open their own login dialog
                                        // and leave the layouts unchanged, so the loading layout
                                        // is still visible.
                                        RelLoginDialogUtil.showDialog1002(mActivity);
                                    } else {
                                        mContentLayout.setVisibility(View.GONE);
                                        mCommitBtn.setVisibility(View.GONE);
                                        mLoadingLayout.setVisibility(View.GONE);
                                        mLoadFailLayout.setVisibility(View.VISIBLE);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    mContentLayout.setVisibility(View.GONE);
                                    mCommitBtn.setVisibility(View.GONE);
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

}
