package com.nordano.netcovenantcarorganization.activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.activity.BaseActivity2;
import com.nordano.neimenggaosuuser.activity.OrderDetailsActivity;
import com.nordano.neimenggaosuuser.bean.CarModelBean;
import com.nordano.neimenggaosuuser.collector.MyApplication;
import com.nordano.utils.AlertDialogLoading;
import com.nordano.utils.CalendarUtil;
import com.nordano.utils.LogUtil;
import com.nordano.utils.NetUtils;
import com.nordano.utils.OkHttpUtils;
import com.nordano.utils.RelLoginDialogUtil;
import com.nordano.utils.SPUtils;
import com.nordano.utils.ToastUtil;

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
 * 注释：企业客户版 主页
 */
public class OrgMainActivity extends BaseActivity2 {

	private String TAG = OrgMainActivity.class.getSimpleName();


	//提交订单
	private TextView mCommit;
	private LinearLayout mTopLayout;
	//服务类型：   0 普通接机  1 标准接机  2 VIP接机
	private int mCheckedOrderType;
	//用车方式：0 企业用车  1 自主用车（私车公用）
	private int mUseVehcType;
	private AppCompatActivity mActivity;
	private RelativeLayout mView;

	private EditText mFilghtNumberEdit;

	private TextView mPayModelName;

	//用车时间
	private TextView mOrderTime;
	//上车地点
	private TextView mFromAddress;
	//下车地点
	private TextView mToAddress;
	//预估费用显示
	private TextView mPrice;
	//无车型提示
	private TextView mNoCarTv;
	//车型列表
	private ViewPager mViewPager;
	private LinearLayout mDots;

	private List<CarModelBean> carModelList = new ArrayList<CarModelBean>();

	//乘车人
	private String mSavePassengerName="";
	//乘车人电话
	private String mSavePassengerPhone="";

	//乘车时间
	private String mSaveOrderTime="";
	//备注
	private String mSaveRemark ="";

	private String mSaveReason="";
	private String mSaveReasonSubject="";
	//客户编号
	private String mSaveCompanyId="";

	//目前所在的车型
	private String mSelectedmodel="";
	//目前所在的车型编号
	private String mSelectedmodelID="";


	//保存上车地点的位置经纬度
	private LatLng mSaveAddressUpLatLng;
	//保存下车地点的位置经纬度
	private LatLng mSaveAddressDownLatLng;

	//预估费用
	private double mCostPrice=0.0;
	private String mSavePayType="";
	private Call mAddOrderCall = null;
	//上车点所在城市
	private String mSaveUpCity;

	//下车点所在城市
	private String mSaveDownCity;

	private AlertDialogLoading mMapdialogLoading=null;


	private void textCheck() {
		String time = mOrderTime.getText().toString().trim();
		String fromaddress = mFromAddress.getText().toString().trim();
		String toaddress = mToAddress.getText().toString().trim();
		String flighno = mFilghtNumberEdit.getText().toString().trim();
		String playType = mPayModelName.getText().toString().trim();
		switch (mUseVehcType) {
			case 0:
				if (mCheckedOrderType == 2) {
					if (flighno.length() < 5) {
						mCommit.setClickable(false);
						mCommit.setOnClickListener(null);
						mCommit.setBackgroundResource(R.drawable.corners_login_btn_cannot);
					} else {
						if (!TextUtils.isEmpty(mSavePassengerName) && !TextUtils.isEmpty(time) && !TextUtils.isEmpty(fromaddress) && !TextUtils.isEmpty(toaddress) && !TextUtils.isEmpty(flighno)
								&& mCostPrice != 0.0 && !TextUtils.isEmpty(playType)) {
							mCommit.setClickable(true);
							mCommit.setOnClickListener(mOnClickListener);
							mCommit.setBackgroundResource(R.drawable.corners_login_btn_can);
						} else {
							mCommit.setClickable(false);
							mCommit.setOnClickListener(null);
							mCommit.setBackgroundResource(R.drawable.corners_login_btn_cannot);
						}
					}
				}else{
					if (!TextUtils.isEmpty(mSavePassengerName) && !TextUtils.isEmpty(time) && !TextUtils.isEmpty(fromaddress) && !TextUtils.isEmpty(toaddress)
							&& mCostPrice != 0.0 && !TextUtils.isEmpty(playType)) {
						mCommit.setClickable(true);
						mCommit.setOnClickListener(mOnClickListener);
						mCommit.setBackgroundResource(R.drawable.corners_login_btn_can);
					} else {
						mCommit.setClickable(false);
						mCommit.setOnClickListener(null);
						mCommit.setBackgroundResource(R.drawable.corners_login_btn_cannot);
					}
				}
				break;

			case 1:
				if (mCheckedOrderType == 2) {
					if (flighno.length() < 5) {
						mCommit.setClickable(false);
						mCommit.setOnClickListener(null);
						mCommit.setBackgroundResource(R.drawable.corners_login_btn_cannot);
					} else {
						if (!TextUtils.isEmpty(mSavePassengerName) && !TextUtils.isEmpty(time) && !TextUtils.isEmpty(fromaddress) && !TextUtils.isEmpty(toaddress) && !TextUtils.isEmpty(flighno)
								&& mCostPrice != 0.0) {
							mCommit.setClickable(true);
							mCommit.setOnClickListener(mOnClickListener);
							mCommit.setBackgroundResource(R.drawable.corners_login_btn_can);
						} else {
							mCommit.setClickable(false);
							mCommit.setOnClickListener(null);
							mCommit.setBackgroundResource(R.drawable.corners_login_btn_cannot);
						}
					}
				}else{
					if (!TextUtils.isEmpty(mSavePassengerName) && !TextUtils.isEmpty(time) && !TextUtils.isEmpty(fromaddress) && !TextUtils.isEmpty(toaddress) && mCostPrice != 0.0) {
						mCommit.setClickable(true);
						mCommit.setOnClickListener(mOnClickListener);
						mCommit.setBackgroundResource(R.drawable.corners_login_btn_can);
					} else {
						mCommit.setClickable(false);
						mCommit.setOnClickListener(null);
						mCommit.setBackgroundResource(R.drawable.corners_login_btn_cannot);
					}
				}
				break;
		}
	}


	/**
	 * 新增企业版下单
	 */
	private void addOrderOrganization() {
		if(!NetUtils.checkNetworkInfo(mActivity)){
			ToastUtil.showMessage(mActivity,R.string.checkNet);
			return;
		}

		if(mUseVehcType==0&&TextUtils.isEmpty(mSaveReason)){
			ToastUtil.showShortByPosition(mActivity,R.string.pleaseInputReason, Gravity.CENTER);
			return;
		}

		if(mOrderTime.getText().toString().trim().equals("现在用车")){
			mSaveOrderTime= CalendarUtil.GetNowTime();
		}else{
			long timeDiff=CalendarUtil.GetTimeDiff(mSaveOrderTime);
			if(timeDiff<0){
				ToastUtil.showShortByPosition(mActivity,R.string.chooseMorethanTime, Gravity.CENTER);
				return;
			}
		}
		LogUtil.e(TAG,"下单现在时间"+mSaveOrderTime);
		String url = new StringBuilder(50).append("http://203.0.113.1:8488/passenger-api/").append("Passenger/AddOder").toString();
		LogUtil.e(TAG, "下单： " + url);

		SPUtils.getOrganizationInfo(mActivity);
		HashMap<String, Object> parames = new HashMap<String, Object>();
		parames.put("companyid", mSaveCompanyId);
		parames.put("selectedmodel",mSelectedmodelID);
		parames.put("ordertype", String.valueOf(mCheckedOrderType));

		parames.put("usetype", String.valueOf(mUseVehcType));

		parames.put("passengers", mSavePassengerName);
		parames.put("passengerphone", mSavePassengerPhone);
		parames.put("onaddress", mFromAddress.getText().toString().trim());
		parames.put("offaddress", mToAddress.getText().toString().trim());

		parames.put("oncity", mSaveUpCity);
		parames.put("offcity", mSaveDownCity);

		parames.put("onaddrlng", String.valueOf(mSaveAddressUpLatLng.longitude));
		parames.put("onaddrlat", String.valueOf(mSaveAddressUpLatLng.latitude));

		parames.put("offaddrlng",  String.valueOf(mSaveAddressDownLatLng.longitude));
		parames.put("offaddrlat", String.valueOf(mSaveAddressDownLatLng.latitude));

		parames.put("usetime", mSaveOrderTime);
		parames.put("tripremark", mSaveRemark);

		parames.put("vehiclessubjecttype", mSaveReason);
		parames.put("vehiclessubject", mSaveReasonSubject);
		parames.put("estimatedcost", mPrice.getText().toString().trim());

		if (mUseVehcType == 0) {
			parames.put("paymethod", mSavePayType);
		} else if (mUseVehcType == 1) {
			parames.put("paymethod", "0");
		}

		if (mCheckedOrderType == 2) {
			String filghNumber = mFilghtNumberEdit.getText().toString().trim();
			parames.put("fltno", filghNumber);
		}

		//防止用户多次连续点击提交按钮
		mCommit.setOnClickListener(null);

		mMapdialogLoading = new AlertDialogLoading(mActivity);

		mAddOrderCall = OkHttpUtils.enqueue(url, parames,new okhttp3.Callback(){
			@Override
			public void onFailure(Call call, IOException e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mCommit.setOnClickListener(mOnClickListener);
						ToastUtil.showShortByPosition(mActivity,R.string.commitfail,Gravity.CENTER);
						commitOrderFailReset();

						if (mAddOrderCall != null) {
							mAddOrderCall.cancel();
							mAddOrderCall= null;
						}

						if (mMapdialogLoading != null && mMapdialogLoading.getIsShow()) {
							mMapdialogLoading.dismiss();
							mMapdialogLoading = null;
						}

					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				final String jsonResult = response.body().string();
				LogUtil.e(TAG, "下单结果 接口,请求成功 response: "+response.toString());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mMapdialogLoading != null && mMapdialogLoading.getIsShow()) {
							mMapdialogLoading.dismiss();
							mMapdialogLoading = null;
						}

						if (TextUtils.isEmpty(jsonResult)) {
							mCommit.setOnClickListener(mOnClickListener);
							ToastUtil.showShortByPosition(mActivity,R.string.commitfail,Gravity.CENTER);
							commitOrderFailReset();
						} else {
							LogUtil.e(TAG,"下单结果"+jsonResult);
							try {
								JSONObject jsonObject = new JSONObject(jsonResult);
								int status=jsonObject.optInt("status");
								String message=jsonObject.optString("message");
								if(status==0){
									String orderon = jsonObject.getString("orderno");
									int sendinterval=jsonObject.optInt("sendinterval");
									Intent intent=new Intent();
									intent.setClass(mActivity,OrderDetailsActivity.class);
									intent.putExtra("orderno",orderon);
									intent.putExtra("latitude", mSaveAddressUpLatLng.latitude);
									intent.putExtra("longitude", mSaveAddressUpLatLng.longitude);
									intent.putExtra("detailstype", 0);
									intent.putExtra("sendinterval",sendinterval);
									intent.putExtra("waittime",0);
									startActivity(intent);

									if(mView.getVisibility()==View.VISIBLE) {
										Animation outAni = AnimationUtils.loadAnimation(OrgMainActivity.this, R.anim.push_bottom_out);
										mView.startAnimation(outAni);
										mView.setVisibility(View.GONE);
										mTopLayout.setVisibility(View.VISIBLE);
									}
									mCommit.setOnClickListener(mOnClickListener);

								}else if(status==1000){
									RelLoginDialogUtil.showDialog1000(mActivity);
									mCommit.setOnClickListener(mOnClickListener);
								}else if(status==1002){
									RelLoginDialogUtil.showDialog1002(mActivity);
									mCommit.setOnClickListener(mOnClickListener);
								}else{
									mCommit.setOnClickListener(mOnClickListener);
									ToastUtil.showShortByPosition(mActivity,message,Gravity.CENTER);
									commitOrderFailReset();
								}

								if (mAddOrderCall != null) {
									mAddOrderCall.cancel();
									mAddOrderCall= null;
								}
							} catch (JSONException e) {
								e.printStackTrace();
								mCommit.setOnClickListener(mOnClickListener);
								ToastUtil.showShortByPosition(mActivity, R.string.commitfail, Gravity.CENTER);
								commitOrderFailReset();
								if (mAddOrderCall != null) {
									mAddOrderCall.cancel();
                           mAddOrderCall= null;
								}
							}
						}
					}
				});
			}
		});
}

	/**
	 * 下单失败后恢复默认状态
	 */
	private void commitOrderFailReset() {
		if (mOrderTime.getText().toString().trim().equals("现在用车")) {
			mSaveOrderTime = CalendarUtil.GetNowTime();
		}
		getEstimatedCost();
	}


	private Call mGetCarModelCall=null;
	private void getCarMoudels(String showaddress){
		String url = new StringBuilder(50).append("http://203.0.113.1:8488/passenger-api/").append("Passenger/GetCarMoudels?")
				.append("usertoken=").append((String) SPUtils.get(MyApplication.getInstance(), "useToken",""))
				.append("&companyid=").append(mSaveCompanyId)
				.append("&city=").append(showaddress)
				.append("&usetype=").append(mUseVehcType)
				.append("&ordertype=").append(mCheckedOrderType).toString();


		LogUtil.e(TAG,"获取服务车型: "+ url.replaceFirst("usertoken=[^&]*", "usertoken=***"));

		mViewPager.setVisibility(View.GONE);
		mDots.setVisibility(View.GONE);

		mGetCarModelCall = OkHttpUtils.enqueue(url,new okhttp3.Callback(){
			@Override
			public void onFailure(Call call, IOException e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mNoCarTv.setText(R.string.getCarModelFail);
						mNoCarTv.setVisibility(View.VISIBLE);
						mViewPager.setVisibility(View.GONE);
						mDots.setVisibility(View.GONE);
						ToastUtil.showMessage(mActivity, "当前网络不佳，请稍后再试。");

						if (mGetCarModelCall != null) {
							mGetCarModelCall.cancel();
							mGetCarModelCall = null;
						}
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				final String  jsonResult = response.body().string();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (TextUtils.isEmpty(jsonResult)) {
							mNoCarTv.setText(R.string.getCarModelFail);
							mNoCarTv.setVisibility(View.VISIBLE);
							mViewPager.setVisibility(View.GONE);
							mDots.setVisibility(View.GONE);
						} else {
							LogUtil.e(TAG,"服务车型: "+jsonResult);
							try {
								JSONObject jsonObject=new JSONObject(jsonResult);
								int status=jsonObject.optInt("status");
								if(status==0){
									JSONArray jsonArray=jsonObject.getJSONArray("carmodels");
									carModelList.clear();
									Gson gson = new Gson();
									carModelList = gson.fromJson(jsonArray.toString(),new TypeToken<List<CarModelBean>>() {}.getType());

									if(carModelList.size()==0){
										mNoCarTv.setText(R.string.getnoCarModelFail);
										mNoCarTv.setVisibility(View.VISIBLE);
										mViewPager.setVisibility(View.GONE);
										mDots.setVisibility(View.GONE);

										mSelectedmodel="";
										mSelectedmodelID="";
										return;
									}else{
										initCarModel();
									}
								}else if(status==1000){
									RelLoginDialogUtil.showDialog1000(mActivity);
								}else if(status==1002){
									RelLoginDialogUtil.showDialog1002(mActivity);
								}else {
									mNoCarTv.setText(R.string.getCarModelFail);
									mNoCarTv.setVisibility(View.VISIBLE);
									mViewPager.setVisibility(View.GONE);
									mDots.setVisibility(View.GONE);
								}

								if (mGetCarModelCall != null) {
									mGetCarModelCall.cancel();
									mGetCarModelCall = null;
								}
							} catch (JSONException e) {
								e.printStackTrace();
								mNoCarTv.setText(R.string.getCarModelFail);
								mNoCarTv.setVisibility(View.VISIBLE);
								mViewPager.setVisibility(View.GONE);
								mDots.setVisibility(View.GONE);

								if (mGetCarModelCall != null) {
									mGetCarModelCall.cancel();
									mGetCarModelCall = null;
								}
							}

						}

					}
				});
			}
		});
	}
}
