/*
 * Lists the estimated-fare breakdown passed in by the launching Intent, and links to the
 * fare-rules screen. initData reads the order type and the parcelable detail list from the extras
 * and fills the ListView. When the login-user value is "0", it also keeps the isGongOrSi flag. The
 * rules button forwards the order type, plus that flag for the same user value, to
 * AccountRulesActivity.
 */
package com.nordano.neimenggaosuuser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.adapter.EstimatedCostDetailAdapter;
import com.nordano.neimenggaosuuser.bean.EstimatedCostDetailBean;
import com.nordano.utils.LogUtil;
import com.nordano.utils.NoDoubleClickListener;
import com.nordano.utils.SPUtils;
import com.nordano.utils.TitleUtil;

import java.util.List;

public class EstimatedCostActivity extends BaseActivity2 {
	private AppCompatActivity mActivity;
	private TitleUtil mTitleUtil;
	
	private ListView mListView;
	private TextView mRuleBtn;
	
	private int mCheckedOrderType;
	private String menu;
	private int mIsGongOrSi = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.estimatedcost_activity);
		// Must be set before initView, because TitleUtil is built from it.
		mActivity = this;
		
		initView();
		setListener();
		initData();
	}
	
	/**
	 * 初始化视图
	 */
	private void initView() {
		mTitleUtil = new TitleUtil(mActivity, "预估费用明细");
		
		mListView =  (ListView) findViewById(R.id.estimatedCost_listview);
		mRuleBtn =  (TextView) findViewById(R.id.estimatedCost_ruleBtn);
	}

	/**
	 * 设置监听
	 */
	private void setListener(){
		mRuleBtn.setOnClickListener(mOnClickListener);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		Intent intent = getIntent();
		// Falls back to order type 1 when the caller passes no "orderType" extra.
		mCheckedOrderType = intent.getIntExtra("orderType", 1);
		menu = SPUtils.getLoginUser(mActivity);
		// A Java switch on a String throws on null, so getLoginUser must return a value here. Only
		// "0" reads the extra flag.
		switch (menu) {
		case "0":
			mIsGongOrSi = getIntent().getIntExtra("isGongOrSi", 0);
			break;
		case "1":

			break;
		default:

			break;
		}
		List<EstimatedCostDetailBean> list = intent.getParcelableArrayListExtra("estimatedCostDetail");
		// toString is called on the list directly, so callers must supply the
		// "estimatedCostDetail" extra.
		LogUtil.e("费用明细", list.toString());
		EstimatedCostDetailAdapter adapter = new EstimatedCostDetailAdapter(mActivity, list, R.layout.item_estimatedcost);
		mListView.setAdapter(adapter);
	}
	
	//监听事件
	private View.OnClickListener mOnClickListener = new NoDoubleClickListener() {

		@Override
		public void onNoDoubleClick(View v) {
			switch (v.getId()) {
				case R.id.estimatedCost_ruleBtn:
					Intent intent = new Intent();
					intent.setClass(mActivity, AccountRulesActivity.class);
					intent.putExtra("orderType", mCheckedOrderType);
					// Mirrors initData: the isGongOrSi flag is forwarded only for login-user value
					// "0".
					switch (menu) {
						case "0":
							intent.putExtra("isGongOrSi", mIsGongOrSi);
							break;
						case "1":

							break;
						default:

							break;
					}
					startActivity(intent);
					break;
				default:
					break;
			}
		}
	};
}
