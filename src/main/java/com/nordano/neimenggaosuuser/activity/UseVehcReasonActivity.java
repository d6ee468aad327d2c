/*
 * Lets the user pick one use-of-vehicle reason from a server-supplied tag list and type a
 * description, then returns both to the calling screen. onCreate reads the previous reason and
 * description from shared preferences, attaches the text watcher and starts the request. A
 * successful response fills mReasonkList and builds the tags, preselecting the saved reason and
 * refilling the saved description. The selected tag (mSaveReason) and the editor text together
 * decide whether the commit button is clickable. Committing writes both values back to preferences
 * and finishes with them in the result intent.
 */
package com.nordano.neimenggaosuuser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.collector.MyApplication;
import com.nordano.utils.LogUtil;
import com.nordano.utils.NetUtils;
import com.nordano.utils.NoDoubleClickListener;
import com.nordano.utils.OkHttpUtils;
import com.nordano.utils.RelLoginDialogUtil;
import com.nordano.utils.SPUtils;
import com.nordano.utils.TitleUtil;
import com.nordano.utils.ToastUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 选择用车事由并填写具体事由描述
 * */
public class UseVehcReasonActivity extends BaseActivity2 {

	private AppCompatActivity mActivity;
	private TitleUtil mTitleUtil;
	private EditText mEditText;
	private TextView mCurrentNumber;
	private TagFlowLayout mTagFlowLayout;
	private TextView mCommitBtn;
	// 加载相关
	private RelativeLayout mLoadingLayout;
	private RelativeLayout mLoadFailLayout;
	private LinearLayout mContentLayout;
	/**
	 * The pending request, kept so onDestroy can cancel it; it stays null when there is no
	 * network.
	 */
	private Call mCall;
	
	/**
	 * Reasons from the latest successful response; tag positions index into this list, so it must
	 * match the array given to the adapter.
	 */
	private List<String> mReasonkList = new ArrayList<>();
	private TagAdapter<String> mAdapter;

	/**
	 * Currently selected reason; empty means none, and the text watcher then leaves the commit
	 * button alone.
	 */
	private String mSaveReason = "";
	/**
	 * Description saved by the previous commit, used only to prefill the editor.
	 */
	private String mSaveReason2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usevehcreason_activity);

		mActivity = this;

		initView();
		// Preferences are read before the request so initData can preselect and prefill from them.
		getDataFromsd();
		// The watcher is attached before data arrives, so the prefill in initData passes through
		// it.
		setListener();
		getReasonData();
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the pending request so its callback is not left working for a destroyed screen.
		if(mCall != null){
			mCall.cancel();
			mCall =  null;
		}
	}

	private void getDataFromsd() {
		// Both keys default to "", matching the kind of values the commit handler writes.
		mSaveReason = (String) SPUtils.get(mActivity, "reason1", "");
		mSaveReason2 = (String) SPUtils.get(mActivity, "reason2", "");
	}

	private void initView() {
		mTitleUtil = new TitleUtil(mActivity, "用车事由");

		mEditText = (EditText) findViewById(R.id.useVehcReason_editText);
		mCurrentNumber = (TextView) findViewById(R.id.useVehcReason_currentNumber);
		mTagFlowLayout = (TagFlowLayout) findViewById(R.id.useVehcReason_flowlayout);
		mCommitBtn = (TextView) findViewById(R.id.useVehcReason_commitBtn);
		// 加载相关
		mLoadingLayout = (RelativeLayout) findViewById(R.id.useVehcReason_loading);
		mLoadFailLayout = (RelativeLayout) findViewById(R.id.useVehcReason_loadFail);
		mContentLayout = (LinearLayout) findViewById(R.id.useVehcReason_contentLayout);
	}

	private void setListener() {

		mEditText.addTextChangedListener(mTextWatcher);

	}

	// 动态标签布局初始化
	private void initData(List<String> list) {
		// An empty list gives a layout with no tags.
		String[] reasonArray = new String[list.size()];
		list.toArray(reasonArray);
		mAdapter = new TagAdapter<String>(reasonArray) {
			@Override
			public View getView(FlowLayout parent, int position, String s) {
				TextView tv = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.tv, mTagFlowLayout, false);
				tv.setText(s);
				return tv;
			}
		};
		mTagFlowLayout.setAdapter(mAdapter);
		mTagFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
			@Override
			public void onSelected(Set<Integer> selectPosSet) {
				Iterator<Integer> iterator = selectPosSet.iterator();
				// Only the first selected position is read; an empty set means the tag was
				// deselected.
				if(iterator.hasNext()){
					int position = iterator.next();
					// The position indexes mReasonkList, the same list this method received from
					// the response handler.
					mSaveReason = mReasonkList.get(position);
					String eventDec = mEditText.getText().toString().trim();
					// The button is enabled only when a trimmed description also exists.
					if (!TextUtils.isEmpty(eventDec)) {
						mCommitBtn.setClickable(true);
						mCommitBtn.setTextColor(getResources().getColor(R.color.color_333333));
						mCommitBtn.setOnClickListener(mOnClickListener);
					} 
				}else{
					// Clearing the reason also keeps the watcher from enabling the button until
					// another tag is chosen.
					mSaveReason = "";
					mCommitBtn.setClickable(false);
					mCommitBtn.setTextColor(getResources().getColor(R.color.color_787878));
					mCommitBtn.setOnClickListener(null);
				}
			}
		});
		// 如果上次选择过事由，则这次默认选中
		if (!TextUtils.isEmpty(mSaveReason) && list.contains(mSaveReason)) {
			// Example: saved "B" with list [A, B, C] selects index 1; a reason the server no
			// longer offers selects nothing.
			int position = list.indexOf(mSaveReason);
			mAdapter.setSelectedList(position);
		}
		// 如果上次有填写过事由描述，则这次直接默认填写
		if (!TextUtils.isEmpty(mSaveReason2)) {
			// setText fires afterTextChanged, which updates the counter and enables the button
			// when mSaveReason is non-empty.
			mEditText.setText(mSaveReason2);
		}
	}

	private TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// 显示当前输入字数
			int length = s.length();
			// Counts raw characters, so "  ab" shows 4 even though the commit handler trims it to
			// "ab".
			mCurrentNumber.setText(String.valueOf(length));

			// 动态设置是否可以点击完成按钮
			if (!TextUtils.isEmpty(mSaveReason)) {
				// This check is untrimmed: "   " counts as non-empty here.
				if (TextUtils.isEmpty(s.toString())) {
					mCommitBtn.setClickable(false);
					mCommitBtn.setTextColor(getResources().getColor(R.color.color_787878));
					mCommitBtn.setOnClickListener(null);
				} else {
					mCommitBtn.setClickable(true);
					mCommitBtn.setTextColor(getResources().getColor(R.color.color_333333));
					mCommitBtn.setOnClickListener(mOnClickListener);
				}
			}
		}
	};

	/**
	 * Only the commit button id is handled inside the double-click guard.
	 */
	private View.OnClickListener mOnClickListener = new NoDoubleClickListener() {

		@Override
		public void onNoDoubleClick(View v) {
			switch (v.getId()) {
			case R.id.useVehcReason_commitBtn:
				// The trimmed text is what gets stored and returned.
				String reasonSubject = mEditText.getText().toString().trim();

				// 保存上一次编辑记录
				SPUtils.put(mActivity, "reason1", mSaveReason);
				// Stored before finishing so the next opening preselects and prefills these
				// values.
				SPUtils.put(mActivity, "reason2", reasonSubject);

				Intent intent = new Intent();
				intent.putExtra("reason", mSaveReason);
				intent.putExtra("reasonSubject", reasonSubject);
				// Result code 1 carries the extras "reason" and "reasonSubject".
				setResult(1, intent);
				finish();
				break;
			}
		}
	};

	
	// 从服务器请求事由数据
	private void getReasonData() {
		// Without a network the failure view is shown and no request is made.
		if (!NetUtils.checkNetworkInfo(mActivity)) {
			ToastUtil.showMessage(mActivity, R.string.checkNet);
			mContentLayout.setVisibility(View.GONE);
			mCommitBtn.setVisibility(View.GONE);
			mLoadingLayout.setVisibility(View.GONE);
			mLoadFailLayout.setVisibility(View.VISIBLE);
		} else {
			 // Content and commit button stay hidden while loading, so nothing can be committed
			 // before tags exist.
			 mContentLayout.setVisibility(View.GONE);
			 mCommitBtn.setVisibility(View.GONE);
			 mLoadingLayout.setVisibility(View.VISIBLE);
			 mLoadFailLayout.setVisibility(View.GONE);
			// The stored token is sent as the usertoken query parameter; an empty token still
			// yields "usertoken=".
			StringBuilder sb = new StringBuilder(50).append("http://203.0.113.10:8488/passenger-api/").append("Passenger/GetUseResonAndRemark?")
					.append("usertoken").append("=").append((String) SPUtils.get(MyApplication.getInstance(), "useToken", ""));
			String url = sb.toString();
			// 日志中不输出用户令牌
			LogUtil.e("用车事由", "http://203.0.113.10:8488/passenger-api/Passenger/GetUseResonAndRemark");
			// The callback runs off the UI thread, so each branch posts its view changes through
			// runOnUiThread.
			mCall = OkHttpUtils.enqueue(url, new Callback() {

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					// The body is read on the background thread before switching to the UI thread.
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
								LogUtil.e("用车事由", jsonResult);
								try {
									JSONObject jsonObject = new JSONObject(jsonResult);
									int status = jsonObject.optInt("status");
									// Status 0 carries resoninfo.usereson, an array of strings; a
									// missing key throws and lands in the catch below.
									if (status == 0) {
										JSONArray jsonArray = jsonObject.getJSONObject("resoninfo").getJSONArray("usereson");
										// Clearing first keeps the list equal to the latest
										// response so tag positions match.
										mReasonkList.clear();
										for(int i=0; i<jsonArray.length(); i++){
											String str = jsonArray.optString(i);
											mReasonkList.add(str);
										}
										initData(mReasonkList);
										
										 mContentLayout.setVisibility(View.VISIBLE);
										 mCommitBtn.setVisibility(View.VISIBLE);
										 mLoadingLayout.setVisibility(View.GONE);
										 mLoadFailLayout.setVisibility(View.GONE);
									} else if (status == 1000) {
										RelLoginDialogUtil.showDialog1000(mActivity);
									} else if (status == 1002) {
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

				@Override
				public void onFailure(Call call, IOException e) {
					// Network errors, including a cancelled call, show the failure view on the UI
					// thread.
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
			});
		}
	}
	
}
