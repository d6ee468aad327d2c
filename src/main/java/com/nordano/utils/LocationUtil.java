package com.nordano.utils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.nordano.neimenggaosuuser.collector.MyApplication;

/**
 * Process-wide holder of the last received fix. The getters return 0.0 and null until the first
 * callback arrives.
 */
public class LocationUtil {

	private LocationClient locationClient;
	private final String kCoordinatesTypeBd09ll = "bd09ll";
	private final int kLocationInterval = 5000;
	private int count = 0;
	private double mLatitude; //当前纬度
	private double mLongitude;//当前经度
	private String mCurrentCity; //当前所在城市

	private static LocationUtil mInstance;

	private LocationUtil(){
		// Fires on every fix. A null fix is ignored, so the previous coordinates and city stay in
		// place.
		mBDLocationListener = new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location == null) {
					return;
				}
				setLongitude(location.getLongitude());
				setLatitude(location.getLatitude());
				setCurrentCity(location.getCity());
				LatLng currentPosition = new LatLng(location.getLongitude(), location.getLatitude());
			}
		};
	}
	/**
	 * Created lazily on first call, with no synchronization.
	 */
	public static LocationUtil getInstance(){
		if (mInstance == null) {
			mInstance = new LocationUtil();
		}
		return mInstance;
	}

	public void stoplocation(){
		if (locationClient != null) {
			locationClient.stop();
		}
		LogUtil.e("关闭定位","定位关闭了");
	}
	/*
	*获取当前经纬度
	*/
	public void getLocationLatLng(){
		LogUtil.e("开始定位","定位");
		// Each call builds a new client bound to the same listener; the one before is stopped
		// first, so stoplocation stops the only one running.
		stoplocation();
		locationClient = new LocationClient(MyApplication.getInstance()); // 声明 LocationClient 类
		locationClient.registerLocationListener(mBDLocationListener);
		locationClient.setLocOption(getLocationClientOpion());
		locationClient.start();
	}
	/**
	 * 配置定位参数
	 */
	private LocationClientOption getLocationClientOpion(){
		LocationClientOption option = new LocationClientOption();
		//打开高精度定位模式
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		//打开GPS定位
		option.setOpenGps(true);
		//设置定位结果类型
		option.setCoorType(kCoordinatesTypeBd09ll);
		//设置定位间隔
		option.setScanSpan(kLocationInterval);
		//设置是否需要地址描述
		option.setIsNeedAddress(true);
		//设置是否返回 POI 信息
		option.setIsNeedLocationPoiList(true);
		return option;
	}
	private BDLocationListener mBDLocationListener;
	/**
	 * @return the mLatitude
	 */
	public double getLatitude() {
		return mLatitude;
	}
	/**
	 * @param mLatitude the mLatitude to set
	 */
	public void setLatitude(double mLatitude) {
		this.mLatitude = mLatitude;
	}
	/**
	 * @return the mLongitude
	 */
	public double getLongitude() {
		return mLongitude;
	}
	/**
	 * @param mLongitude the mLongitude to set
	 */
	public void setLongitude(double mLongitude) {
		this.mLongitude = mLongitude;
	}
	/**
	 * @return the mCurrentCity
	 */
	public String getCurrentCity() {
		return mCurrentCity;
	}
	/**
	 * @param mCurrentCity the mCurrentCity to set
	 */
	public void setCurrentCity(String mCurrentCity) {
		this.mCurrentCity = mCurrentCity;
	}

}
