package com.nordano.netcovenantcarorganization.activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.activity.BaseActivity2;
import com.nordano.neimenggaosuuser.activity.SettlementActivity;
import com.nordano.neimenggaosuuser.adapter.MainMenuAdapter;
import com.nordano.neimenggaosuuser.adapter.NotifyChooseCityAdapter;
import com.nordano.neimenggaosuuser.bean.NearDriverBean;
import com.nordano.neimenggaosuuser.bean.OrganizationInfo;
import com.nordano.neimenggaosuuser.collector.MyApplication;
import com.nordano.utils.AlertDialogBase;
import com.nordano.utils.AlertDialogLoading;
import com.nordano.utils.LogUtil;
import com.nordano.utils.NetUtils;
import com.nordano.utils.OkHttpUtils;
import com.nordano.utils.RelLoginDialogUtil;
import com.nordano.utils.SPUtils;
import com.nordano.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrgMainActivity extends BaseActivity2 {

	private AppCompatActivity mActivity;
	private String TAG = OrgMainActivity.class.getSimpleName();
	/*
	城市数据listview
	 */
	private ListView mNotifyCityListView;

	private List<String> mNotifyCityList = new ArrayList<>();

	/**公司点击菜单*/
	private RelativeLayout mCompanyLayout;

	/*当前选择的公司id*/
	private String mSaveCompanyId = "";
	/*当前选择城市*/
	private String mSaveCurrentCity = "";

	private Call mCall = null;

	private Call mGetCityCall = null;

	private Call mGetUnpayCall = null;

	/*是否只有一个选择*/
	private boolean mOnlyone = false;

	/*当前位置坐标*/
	private LatLng latLng;

	/*是否有服务城市*/
	private boolean mHaveServiceCity = false;
	/*公司服务菜单布局*/
	private LinearLayout mMenuLayout;
	/**地图*/
	private BaiduMap mBaiduMap;
	//加载中对话框
	private AlertDialogLoading mMapdialogLoading = null;
	/*适配器*/
	private MainMenuAdapter adapter = null;

	private String alias = "";
	private Set<String> sets = new HashSet<>();

	private Timer mTimer = null;
	//定时器启动变量
	private boolean isTimerStart = false;


	/*附近司机车图标*/
	private List<Marker> mDriverCarMarkerList = new ArrayList<>();

	/**
	 * 未完成的支付订单
	 */
	private void getUnpayOders2() {
		if (!NetUtils.checkNetworkInfo(mActivity)) {
			ToastUtil.showMessage(mActivity, R.string.checkNet);
		} else {
			StringBuilder buffer = new StringBuilder(50);
			buffer.append("http://203.0.113.10:8488/passenger-api/")
					.append("Passenger/GetUnpayOders?usertoken=")
					.append((String) SPUtils.get(MyApplication.getInstance(), "useToken", ""))
					.append("&companyid=").append(mSaveCompanyId);
			String url = buffer.toString();
			LogUtil.e(TAG, "获取未支付的订单");


			mGetUnpayCall = OkHttpUtils.enqueue(url, new okhttp3.Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (mGetUnpayCall != null) {
								mGetUnpayCall.cancel();
								mGetUnpayCall = null;
							}

						}
					});
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {

					final String jsonResult = response.body().string();

					OrgMainActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {

							if (!TextUtils.isEmpty(jsonResult)) {

								LogUtil.e("获取未支付的订单", jsonResult);
								try {
									JSONObject jsonObject = new JSONObject(jsonResult);
									final int status = jsonObject.optInt("status");

									if (status == 0) {
										if (jsonObject.isNull("order")) {
											return;
										}
										JSONObject order = jsonObject.getJSONObject("order");

										final String orderon = order.getString("orderno");
										if (!order.has("orderno")) {
											return;
										}


										final AlertDialogBase dialog = new AlertDialogBase(mActivity, true);
										dialog.setCancleAble(false);
										dialog.setTitle(R.string.noPayOrderTitle);
										dialog.setMessage(R.string.noPayOrderMessage);
										dialog.setTextVisible(true, R.color.color_007AFF, true, R.color.color_007AFF);
										dialog.setLeftBtn("取消", new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												dialog.dismiss();
											}
										});
										dialog.setRightBtn("去付款", new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												//跳转结算页面
												Intent intent = new Intent();
												intent.setClass(mActivity, SettlementActivity.class);
												intent.putExtra("orderno", orderon);
												startActivity(intent);
												dialog.dismiss();
											}
										});

									} else if (status == 1000) {
										RelLoginDialogUtil.showDialog1000(mActivity);
									} else if (status == 1002) {
										RelLoginDialogUtil.showDialog1002(mActivity);
									}
									if (mGetUnpayCall != null) {
										mGetUnpayCall.cancel();
										mGetUnpayCall = null;
									}

								} catch (JSONException e) {
									e.printStackTrace();
									if (mGetUnpayCall != null) {
										mGetUnpayCall.cancel();
										mGetUnpayCall = null;
									}
								}

							}
						}
					});


				}
			});
		}


	}

	private void initJpush() {

		if (JPushInterface.isPushStopped(getApplicationContext())) {
			JPushInterface.resumePush(getApplicationContext());
		}
		OrganizationInfo bean = SPUtils.getOrganizationInfo(mActivity);

		alias = bean.getTelphone();
		if(!TextUtils.isEmpty(alias)){
			List<String> tags = bean.getTags();
			if (tags != null && tags.size() > 0) {
				for(int i = 0;i<tags.size();i++){
					sets.add(tags.get(i));
				}

			}
			LogUtil.e("tags",tags+"");

			JPushInterface.setAliasAndTags(getApplicationContext(), alias, sets, mTagAliasCallback);
		}

	}


	/**
	 * 获取服务的城市数据,并显示城市列表
	 */
	private void getCityData() {

		if (!NetUtils.checkNetworkInfo(mActivity)) {
			ToastUtil.showMessage(mActivity, R.string.checkNet);
		} else {
			StringBuilder buffer = new StringBuilder(50);
			buffer.append("http://203.0.113.10:8488/passenger-api/")
					.append("Passenger/GetCity?usertoken=")
					.append((String) SPUtils.get(MyApplication.getInstance(), "useToken", ""))
					.append("&companyid=")
					.append("")
					.append("&cityword=").append("");

			String url = buffer.toString();
			LogUtil.e("获取服务的城市", "");


			mCall = OkHttpUtils.enqueue(url, new okhttp3.Callback() {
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

					OrgMainActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {

							LogUtil.e("城市列表", jsonResult);

							if (!TextUtils.isEmpty(jsonResult)) {

								LogUtil.e("获取租赁公司提供服务的城市jsonResult", jsonResult);
								try {
									JSONObject jsonObject = new JSONObject(jsonResult);
									final int statue = jsonObject.optInt("status");
									jsonObject.optString("message");
									mOnlyone = jsonObject.optBoolean("onlyone", false);

									if (statue == 0) {
										JSONArray jsonArray = jsonObject.getJSONArray("citys");

										mNotifyCityList.clear();

										for (int i = 0; i < jsonArray.length(); i++) {
											JSONObject jsonObject1 = jsonArray.getJSONObject(i);

											Iterator<?> ite = jsonObject1.keys();
											while (ite.hasNext()) {
												String key = (String) ite.next();


												JSONArray jsonArray1 = jsonObject1.getJSONArray(key);
												for (int j = 0; j < jsonArray1.length(); j++) {
													String city = (String) jsonArray1.get(j);
													mNotifyCityList.add(city);
												}
											}


										}

										NotifyChooseCityAdapter adapter = new NotifyChooseCityAdapter(mActivity, mNotifyCityList, R.layout.item_checkcity);
										mNotifyCityListView.setAdapter(adapter);
									} else if (statue == 1000) {
										RelLoginDialogUtil.showDialog1000(mActivity);
									} else if (statue == 1002) {
										RelLoginDialogUtil.showDialog1002(mActivity);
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
	 * 获取服务的城市数据,用来判断是否有服务城市
	 */
	private void getCityData2() {

		if (!NetUtils.checkNetworkInfo(mActivity)) {
			ToastUtil.showMessage(mActivity, R.string.checkNet);
		} else {
			StringBuilder buffer = new StringBuilder(50);
			buffer.append("http://203.0.113.10:8488/passenger-api/")
					.append("Passenger/GetCity?usertoken=")
					.append((String) SPUtils.get(MyApplication.getInstance(), "useToken", ""))
					.append("&companyid=")
					.append("")
					.append("&cityword=").append("");

			String url = buffer.toString();
			LogUtil.e("获取服务的城市", "");

			mMapdialogLoading = new AlertDialogLoading(mActivity);
			mGetCityCall = OkHttpUtils.enqueue(url, new okhttp3.Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {

							mMenuLayout.setVisibility(View.GONE);
							mCompanyLayout.setVisibility(View.GONE);
							startLocationPermission();
							if (mGetCityCall != null) {
								mGetCityCall.cancel();
								mGetCityCall = null;
							}
						}
					});
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {

					final String jsonResult = response.body().string();

					OrgMainActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {

							LogUtil.e("城市列表", jsonResult);
							if (!TextUtils.isEmpty(jsonResult)) {
								LogUtil.e("获取租赁公司提供服务的城市jsonResult", jsonResult);
								try {
									JSONObject jsonObject = new JSONObject(jsonResult);
									final int statue = jsonObject.optInt("status");
									jsonObject.optString("message");
									mOnlyone = jsonObject.optBoolean("onlyone", false);

									if (statue == 0) {
										JSONArray jsonArray = jsonObject.getJSONArray("citys");
										if (jsonArray.length() == 0) {
											mMenuLayout.setVisibility(View.GONE);
											mCompanyLayout.setVisibility(View.GONE);
										} else {
											mHaveServiceCity = true;
											mMenuLayout.setVisibility(View.GONE);
											mCompanyLayout.setVisibility(View.VISIBLE);

											mNotifyCityList.clear();

											for (int i = 0; i < jsonArray.length(); i++) {
												JSONObject jsonObject1 = jsonArray.getJSONObject(i);

												Iterator<?> ite = jsonObject1.keys();
												while (ite.hasNext()) {
													String key = (String) ite.next();


													JSONArray jsonArray1 = jsonObject1.getJSONArray(key);
													for (int j = 0; j < jsonArray1.length(); j++) {
														String city = (String) jsonArray1.get(j);
														mNotifyCityList.add(city);
													}
												}


											}


										}

									} else if (statue == 1000) {
										RelLoginDialogUtil.showDialog1000(mActivity);
									} else if (statue == 1002) {
										RelLoginDialogUtil.showDialog1002(mActivity);
									}
									startLocationPermission();
									if (mGetCityCall != null) {
										mGetCityCall.cancel();
										mGetCityCall = null;
									}
								} catch (JSONException e) {
									e.printStackTrace();
									mMenuLayout.setVisibility(View.GONE);
									mCompanyLayout.setVisibility(View.GONE);
									startLocationPermission();
									if (mGetCityCall != null) {
										mGetCityCall.cancel();
										mGetCityCall = null;
									}

								}

							} else {
								mMenuLayout.setVisibility(View.GONE);
								mCompanyLayout.setVisibility(View.GONE);

								startLocationPermission();

							}
						}
					});


				}
			});
		}


	}



	/**
	 * 获取附近司机车几何数据
	 */
	private void getNearDrivers() {

		if (NetUtils.checkNetworkInfo(mActivity)) {
			StringBuilder buffer = new StringBuilder(50);
			buffer.append("http://203.0.113.10:8488/passenger-api/")
					.append("Passenger/GetNearDrivers?usertoken=")
					.append((String) SPUtils.get(MyApplication.getInstance(), "useToken", ""))
					.append("&city=")
					.append(mSaveCurrentCity)
					.append("&companyid=")
					.append(mSaveCompanyId)
					.append("&lat=").append(latLng.latitude)
					.append("&lng=").append(latLng.longitude);

			String url = buffer.toString();

			mCall = OkHttpUtils.enqueue(url, new okhttp3.Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {

					final String jsonResult = response.body().string();

					OrgMainActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {

							LogUtil.e(TAG, "获取附近司机" + jsonResult);

							if (!TextUtils.isEmpty(jsonResult)) {
								try {
									JSONObject jsonObject = new JSONObject(jsonResult);
									final int status = jsonObject.optInt("status");
									jsonObject.optString("message");

									if (status == 0) {
										Gson gson = new Gson();
										List<NearDriverBean> driverBeanList = new ArrayList<>();
										if (jsonObject.has("drivers")) {
											JSONArray driverArray = jsonObject.getJSONArray("drivers");
											driverBeanList = gson.fromJson(driverArray.toString(), new TypeToken<List<NearDriverBean>>() {
											}.getType());
										}
										addDriverCarMark(driverBeanList);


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

	/**定时器查询附近司机车几何数据*/

	private void getNearDriversTimer() {
		if (mTimer == null) {
			mTimer = new Timer();
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (isTimerStart) {
						getNearDrivers();
					}

				}
			}, 0, 1000 * 10);

			LogUtil.e(TAG, "定时器开启");

		}


	}


	/**
	 * 添加司机车mark
	 */
	private void addDriverCarMark(List<NearDriverBean> driverBeanList) {

		//删除上次的驾驶员位置标记
		if (mDriverCarMarkerList.size() > 0) {
			for (int i = 0; i < mDriverCarMarkerList.size(); i++) {
				Marker marker = mDriverCarMarkerList.get(i);
				marker.remove();
			}
			mDriverCarMarkerList.clear();
		}

		if (driverBeanList == null || driverBeanList.size() == 0) {
			return;
		}

		for (int i = 0; i < driverBeanList.size(); i++) {
			NearDriverBean bean = driverBeanList.get(i);

			//将获取的经纬度传给地图
			LatLng point = new LatLng(bean.getLat(), bean.getLng());//驾驶员的经纬度

			float rotate = (float) bean.getGpsdirection();//驾驶员朝向

			//构建Marker图标
			BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_car11);

			//构建MarkerOption，用于在地图上添加Marker
			OverlayOptions option = new MarkerOptions()
					.position(point)
					.icon(bitmap)
					.rotate(rotate);

			//在地图上添加Marker，并显示
			Marker marker = (Marker) mBaiduMap.addOverlay(option);
			mDriverCarMarkerList.add(marker);

		}

	}





}
