/*
 * Shows one ride order's live progress to a passenger on a Baidu map, from dispatch through pickup
 * and the trip to settlement or cancellation. bind reads the order number and dispatch settings
 * from the intent, then either starts dispatch (nearby cars, a countdown and a 5-second order
 * poll) or loads the order at once. When bindOrderData sees a status above 1, it stops the order
 * poll, loads the driver card and starts a 5-second driver position poll. Each position response
 * sets mState, and switchState redraws the markers for that state, sometimes asking for a driving
 * route whose result draws the driver marker with distance and time. All custom markers are
 * snapshots of one shared popup view, tracked by key in markers, while time and isRun are shared
 * between the countdown thread and the UI thread.
 */
package com.nordano.neimenggaosuuser.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.bean.DriverInfoBean;
import com.nordano.neimenggaosuuser.bean.MyOrderBean;
import com.nordano.neimenggaosuuser.bean.NearDriverBean;
import com.nordano.neimenggaosuuser.bean.OrderPushBean;
import com.nordano.neimenggaosuuser.bean.RefreshOrderBean;
import com.nordano.neimenggaosuuser.collector.MyApplication;
import com.nordano.netcovenantcarorganization.activity.OrgMainActivity;
import com.nordano.utils.AlertDialogBase;
import com.nordano.utils.BitmapUtil;
import com.nordano.utils.CallPhone;
import com.nordano.utils.ImageLoaderUtil;
import com.nordano.utils.IntentKeyUtil;
import com.nordano.utils.LogUtil;
import com.nordano.utils.NetUtils;
import com.nordano.utils.OkHttpUtils;
import com.nordano.utils.RelLoginDialogUtil;
import com.nordano.utils.ReplaceStringUtil;
import com.nordano.utils.SPUtils;
import com.nordano.utils.TimeUtils;
import com.nordano.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import library.waterwaveview.MyAlarmView;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 订单详情界面
 */
public class OrderDetailsActivity extends BaseActivity2{
	private String TAG=OrderDetailsActivity.class.getSimpleName();//TAG作为标记log用
	private int mXDirection = 0;
	private MapView mMapView;	//地图控件 
	private BaiduMap mBaiduMap;//百度地图控件
	private MapStatusUpdate mMapStatusUpdate;//更新百度地图状态
	private View mMapPopupView;	//地图上popupwindow控件布局
	private BitmapDescriptor mBitmap;
	private MyOrderBean mMyOrderBean;
	/**
	 * Starts at 0, which onKeyDown treats as still querying; bindOrderData sets it from the order,
	 * each driver position response overwrites it, and switchState and the route listener choose
	 * what to draw from its current value.
	 */
	private int mState= 0;//1、已成功派单 2、未出发  3、司机已出发 4、司机已到达上车位置或必须上车 5、司机已到达下车位置或必须下车 6、开始运营  7、运营结束  8、订单取消
	private DriverInfoBean mDriverInfoBean;
	private RefreshOrderBean mRefreshOrderBean;
	/**
	 * Route start, which setout and startService set to the driver's latest reported position.
	 */
	private PlanNode stNode;//起点
	/**
	 * Route end: the pickup point in setout, the drop-off point in startService.
	 */
	private PlanNode enNode;//终点
	/**
	 * Reused for every custom marker; each drawing step builds a new one from location and the
	 * latest popup snapshot.
	 */
	private OverlayOptions startOption;//添加司机自定义图标
	private RoutePlanSearch mSearch;
	/**
	 * Keys in use are 派单点 (dispatch point), 乘客点 (pickup), 下车点 (drop-off) and 司机点 (driver); a key
	 * is removed together with its marker so that a redraw does not leave a stale overlay.
	 */
	private HashMap<String, Marker> markers = new HashMap<>();//地图标记
	/**
	 * Starts as the intent's latitude and longitude, defaulting to 0,0 when they are absent;
	 * sendOrders and getNearDrivers use it as the dispatch point, and each drawing step then
	 * overwrites it with the position of the marker it adds.
	 */
	private LatLng location;//传递的位置 是乘客位置还是派单的位置
	/**
	 * Seconds left in the dispatch countdown; CountDownThread decrements it on its own thread.
	 */
	private int time=1;
	/**
	 * Keeps the countdown loop running; the loop clears it at zero, the first driver position
	 * response clears it to stop the countdown early, and onDestroy clears it.
	 */
	private boolean isRun=true;
	/**
	 * Read from the intent with a default of 1; the countdown starts from this minus waittime.
	 */
	private int sendinterval;//秒
	private int waittime;//秒
	private Gson gson= new Gson();
	/**
	 * 接收到的数据
	 */
	private String orderno;//订单号
	/**
	 * bind reads it with a default of 1; 0 or 2 starts dispatch, any other value loads the order
	 * directly, and only 2 makes isfinish open a main screen; endService passes it on.
	 */
	private int detailstype;//1、不直接跳转到订单界面（一般跳转） 2、直接跳转到订单界面（推送或者登录时判断进行跳转） 0、即时 1、预约10分钟前 2、零时
	private Context mContext;
	private AppCompatActivity mActivity;
	/**
	 * Chooses which stored profile getNearDrivers reads its city and company from, and which
	 * screen endService opens.
	 */
	private String menu;
	private Intent mIntent;
	/**
	 * Markers for the nearby cars shown during dispatch; addDriverCarMark replaces them and
	 * switchState removes them.
	 */
	private List<Marker> mDriverCarMarkerList=new ArrayList<>();

	/*********************************************************控件*********************************************************/
	private RelativeLayout mTopTitleLeftRl;
	
	private RelativeLayout mToptitleCentreRl;
	private ImageView mTopTitleIm;
	private TextView mTopTitleDriverName;
	private TextView mOrderDetailsState;
	private ImageView mOrderDetailsImage;
	
	private RelativeLayout mTopTitleRightRl;
	private ImageView mTopTitleRightIm;
	private TextView mTopTitleRightTv;
	
	private LinearLayout mDriverInfoRl;
	private ImageView mUserPhoto;
	private TextView mDriverName;
	private RatingBar mDriverScore;
	private TextView mDriverScoreTv;
	private TextView mDriverOrderNumber;
	private TextView mDriverPlate;
	private TextView mDriverCars;
	private ImageView mOrderCall;
	private TextView mWarmPrompt;// 温馨提示
	private LinearLayout mTimingLi;
	private TextView mTime;
	
	private MyAlarmView smwWave;
	
	private LinearLayout mOrderDetailsMuenRl;
	private TextView mMenuUp;// 联系客服
	private TextView mMenuDown;// 取消行程

    //地图marker
	private ImageView mZz;//地图中的小汽车
	private TextView mXxk;//小汽车中的文字
	private LinearLayout mXxkLi;
	private LinearLayout mCostLi;
	private TextView mMoney;
	private TextView mDistance;
	private TextView mEstimatedTime;
	/*********************************************************************************************************************/


	/*********************************************************定时器*********************************************************/

	private Timer mTimer=null;
	/**
	 * Polls the order every 5 seconds during dispatch. mTimer, declared above, polls the driver
	 * position instead, and onDestroy cancels both.
	 */
	private Timer mOrderTimer=null;
	/************************************************点击事件*************************************************************/
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// One listener serves the title bar, the driver card's call button and the two menu
			// items.
			switch (v.getId()) {
			case R.id.topTitle_leftRl://返回键
				isfinish();
				break;
			case R.id.topTitle_rightRl:
				// The right title text is visible only in the dispatch layout set by sendOrders;
				// once bindOrderData hides it, the same button opens and closes the menu.
				if (mTopTitleRightTv.getVisibility()==View.VISIBLE){//取消行程
					// Type 1: in this dialog the left button sends the cancel request and the
					// right one just closes it.
					cancelOrderDialog(R.string.send_order,R.string.wait,R.string.cancel_order,R.string.again,1);
				}else {
					if (mOrderDetailsMuenRl.getVisibility()==View.VISIBLE){
						mOrderDetailsMuenRl.setVisibility(View.GONE);
					}else {
						mOrderDetailsMuenRl.setVisibility(View.VISIBLE);
					}
				}
				break;
				case R.id.order_details_toptitle_centre_rl://订单详情标题中心的控件
					// Collapses or expands the driver card, moving the thumbnail and name into the
					// header while the card is hidden.
					if (mDriverInfoRl.getVisibility()==View.VISIBLE){
						mDriverInfoRl.setVisibility(View.GONE);
						mOrderDetailsImage.setImageResource(R.drawable.btn_xialaxia);//图片向下
						mOrderDetailsState.setTextSize(13);//字体变小
						mTopTitleIm.setVisibility(View.VISIBLE);//缩略头像
						mTopTitleDriverName.setVisibility(View.VISIBLE);//缩略司机名称
					}else {
						mDriverInfoRl.setVisibility(View.VISIBLE);
						mOrderDetailsImage.setImageResource(R.drawable.btn_xialashang);//图片向上
						mOrderDetailsState.setTextSize(17);//字体变大
						mTopTitleIm.setVisibility(View.GONE);//缩略头像
						mTopTitleDriverName.setVisibility(View.GONE);//缩略名称
					}
				break;
			case R.id.order_call://呼叫司机电话
				// Uses the phone number from the driver info loaded by getDriverInfo.
				CallPhone.callPhone(mContext, mDriverInfoBean.getPhone());
				break;
			case R.id.right_menu_up://联系客服
				mOrderDetailsMuenRl.setVisibility(View.GONE);
				CallPhone.callPhone(mContext, IntentKeyUtil.servicephone);
				break;
			case R.id.right_menu_down://取消行程
				mOrderDetailsMuenRl.setVisibility(View.GONE);
				// Type 2: here only the right (positive) button sends the cancel request.
				cancelOrderDialog(R.string.ts,R.string.qdqx,R.string.cancel,R.string.positive,2);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Only driving results are used; setout and startService request them, and statrtPosition
	 * registers this listener.
	 */
	OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {

		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult results) {
		}

		@Override
		public void onGetTransitRouteResult(TransitRouteResult results) {
		}

		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult result) {
			// A failed search shows a toast and draws nothing, so the driver marker stays where
			// the last success or arrive put it.
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(mContext, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			}
			if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
				// Rounds the first route's distance to one decimal: for example, 12345 gives
				// 123.45, which rounds to 123, then 12.3, shown as 12.3公里.
				String distance = Math.round(((double) result.getRouteLines().get(0).getDistance()) / 100) / 10.0 + "公里 ";//两点间的距离


                // The first route line's duration, formatted by TimeUtils.ordertime, is appended
                // to the distance in the bubble or shown as the estimate.
                String time = TimeUtils.ordertime(result.getRouteLines().get(0).getDuration());

				LogUtil.e("公里",result.getRouteLines().get(0).getDistance()+"mi");
				LogUtil.e("秒",result.getRouteLines().get(0).getDuration()+"秒");
				// The car icon is rotated to the heading from the latest position response before
				// it is placed in the popup.
				int rotate = (int) mRefreshOrderBean.getGpsdirection();
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.icon_car11);
				Bitmap newBitmap1 = BitmapUtil.rotateBitmap(bitmap, rotate);

				// mState is read when the result arrives, so a route started in state 3 draws
				// nothing if a newer response has already moved the order on.
				if (mState == 3){
					mXxkLi.setVisibility(View.VISIBLE);
					mXxk.setVisibility(View.VISIBLE);
					mXxkLi.setBackgroundResource(R.drawable.bg_daifache);
					mXxk.setText("距您" + distance +time );
					mZz.setImageBitmap(newBitmap1);
					// fromView takes a snapshot of the popup as it is now, so the bubble text and
					// icon must be set before this call.
					mBitmap = BitmapDescriptorFactory.fromView(mMapPopupView);
					location = new LatLng(mRefreshOrderBean.getLat(),
							mRefreshOrderBean.getLng());
					startOption = new MarkerOptions().position(location).icon(
							mBitmap);
					// The new marker is added before the old driver marker is removed, so the
					// driver never disappears from the map between updates.
					marker = (Marker) mBaiduMap.addOverlay(startOption);//将自定义图层添加到地图上
					if (markers.containsKey("司机点")) {
						// This local variable hides the field, so it is the previous driver marker
						// that is removed, not the one just added.
						Marker marker = markers.get("司机点");
						marker.remove();
						markers.remove("司机点");
					}
					markers.put("司机点", marker);
					setMapCenter(location);
				}
				// State 6 shows the fare, the distance left to the drop-off and the estimated time
				// instead of the pickup distance text.
				if (mState == 6){
					mXxk.setVisibility(View.GONE);
					mXxkLi.setVisibility(View.VISIBLE);
					mXxkLi.setBackgroundResource(R.drawable.bg_daifache);
					mCostLi.setVisibility(View.VISIBLE);
					// The amount comes from the latest position response, so it updates every 5
					// seconds during the trip.
					mMoney.setText(mRefreshOrderBean.getOrderamount());
					mDistance.setText("距离终点"+distance);
					mEstimatedTime.setText("预计"+time);
					mZz.setImageBitmap(newBitmap1);
					mBitmap = BitmapDescriptorFactory.fromView(mMapPopupView);
					location = new LatLng(mRefreshOrderBean.getLat(),
							mRefreshOrderBean.getLng());
					startOption = new MarkerOptions().position(location).icon(
							mBitmap);
					marker = (Marker) mBaiduMap.addOverlay(startOption);//将自定义图层添加到地图上
					if (markers.containsKey("司机点")) {
						Marker marker = markers.get("司机点");
						marker.remove();
						markers.remove("司机点");
					}
					markers.put("司机点", marker);
					setMapCenter(location);
				}
			}
		}
		@Override
		public void onGetBikingRouteResult(BikingRouteResult results) {
		}
	};

	private AlertDialogBase ad=null;

	private Call mCall;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while the order is shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.order_details_activity);
		mContext = this;
		mActivity=this;
		// Order matters: statrtPosition needs mMapView from initView, and bind comes last because
		// sendOrders uses the map, the popup views from initMapMarker and the title views.
		initView();
		statrtPosition();
		setListener();
		initMapMarker();
		bind();
	}


	private void initView() {
		mMapView = (MapView) findViewById(R.id.mapView);
		mTopTitleLeftRl = (RelativeLayout) findViewById(R.id.topTitle_leftRl);

		mToptitleCentreRl = (RelativeLayout)findViewById(R.id.order_details_toptitle_centre_rl);
		mTopTitleIm = (ImageView) findViewById(R.id.toptitle_im);
		mTopTitleDriverName = (TextView) findViewById(R.id.toptitle_driver_name);
		mOrderDetailsState = (TextView) findViewById(R.id.order_details_state);
		mOrderDetailsImage = (ImageView) findViewById(R.id.order_details_image);

		mTopTitleRightRl = (RelativeLayout) findViewById(R.id.topTitle_rightRl);
		mTopTitleRightIm = (ImageView) findViewById(R.id.topTitle_rightIm);
		mTopTitleRightTv = (TextView) findViewById(R.id.topTitle_rightTv);

		mDriverInfoRl = (LinearLayout) findViewById(R.id.driver_info_rl);
		mUserPhoto = (ImageView) findViewById(R.id.user_photo);
		mDriverName= (TextView) findViewById(R.id.driver_name);
		mDriverScore = (RatingBar) findViewById(R.id.driver_score);
		mDriverScoreTv = (TextView) findViewById(R.id.driver_scoreTv);
		mDriverOrderNumber = (TextView) findViewById(R.id.driver_order_number);
		mDriverPlate = (TextView) findViewById(R.id.driver_plate);
		mDriverCars = (TextView) findViewById(R.id.cars);
		mOrderCall = (ImageView) findViewById(R.id.order_call);//呼叫司机

		mWarmPrompt = (TextView) findViewById(R.id.warm_prompt);// 温馨提示
		mTimingLi= (LinearLayout) findViewById(R.id.timing);
		mTime = (TextView) findViewById(R.id.time);
		smwWave = (MyAlarmView) findViewById(R.id.swvWave);

		mOrderDetailsMuenRl = (LinearLayout)findViewById(R.id.order_details_muen_rl);
		mMenuUp = (TextView) findViewById(R.id.right_menu_up);
		mMenuDown = (TextView) findViewById(R.id.right_menu_down);

	}
	private void bind(){
		menu =SPUtils.getLoginUser(mContext);//获取登录账号方式  "0"为组织版，其他为个人版
		Intent intent=getIntent();
		/**
		 *接收的参数 共有六个
		 */
		orderno=intent.getStringExtra("orderno");
		// Only the dispatch path uses sendinterval, waittime and the location extras; the direct
		// path needs only orderno.
		detailstype=intent.getIntExtra("detailstype",1);//1、不直接跳转到订单界面（一般跳转） 2、直接跳转到订单界面（推送或者登录时判断进行跳转）
		sendinterval=intent.getIntExtra("sendinterval",1);
		// Missing extras default to 0,0, which would put the dispatch marker and the nearby car
		// query at that point.
		location=new LatLng(intent.getDoubleExtra("latitude",0),intent.getDoubleExtra("longitude",0));//接收传递过来的位置
		waittime=intent.getIntExtra("waittime",0);
		// 0 and 2 start a new dispatch; any other value fetches the order that already exists.
		if (detailstype==0||detailstype==2){
			LogUtil.e("位置",location+"");
			sendOrders();
		}else {
			getOrder();
		}
		smwWave.setFocusable(true);
		smwWave.setClickable(true);
	}
	private void setListener() {
		mTopTitleLeftRl.setOnClickListener(mOnClickListener);
		mTopTitleRightRl.setOnClickListener(mOnClickListener);

		mToptitleCentreRl.setOnClickListener(mOnClickListener);

		mOrderCall.setOnClickListener(mOnClickListener);

		mMenuUp.setOnClickListener(mOnClickListener);
		mMenuDown.setOnClickListener(mOnClickListener);
	}
	/**
	 * 推送返回
	 */
	public void onEventMainThread(OrderPushBean bean){
		// Push events for other orders are ignored.
		if(bean.getOrderno().equals(orderno)){
			if(bean.getMsg().equals("haveorder")){
            LogUtil.e(TAG, "司机已接单" );
				// A driver took the order, so the order is fetched again and bindOrderData
				// switches to the accepted layout.
				getOrder();
			}else if(bean.getMsg().equals("cancelorder")){
            LogUtil.e(TAG, "订单取消" );
				// A pushed cancel leaves the screen at once, without the dialog that bindOrderData
				// shows for state 8.
				isfinish();
			}
		}
	}
	/*********************************************************************************************************************
	 *****************************************************百度地图***********************************************************
	 ********************************************************************************************************************/
	/**
	 * showScaleControl 设置是否显示比例尺控件
	 * showZoomControls 设置是否显示缩放控件
	 * setMapStatus 设置地图状态
	 * --构建地图状态
	 */
	
	private void statrtPosition(){
		mBaiduMap =mMapView.getMap();
		mMapView.showScaleControl(false);
		mMapView.showZoomControls(false);
		// Sets only the zoom level; setMapCenter later moves the centre and keeps this zoom.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(15).build()));
		mBaiduMap.setBuildingsEnabled(false);
		/**
		 * 声明路线查询对象
		 */
		mSearch = RoutePlanSearch.newInstance();
		// Route results arrive later through this listener, not as return values of drivingSearch.
		mSearch.setOnGetRoutePlanResultListener(listener);
	}
	/*
	* 设置Map中心点
	 */
	private void setMapCenter(LatLng cenpt) {
		// Moves the centre with an animation and leaves the zoom unchanged.
		mMapStatusUpdate = MapStatusUpdateFactory.newLatLng(cenpt);
		mBaiduMap.animateMapStatus(mMapStatusUpdate);//以动画方式更新地图状态
	}
	/*********************************************************************************************************************
	 ****************************************************百度地图marker******************************************************
	 ********************************************************************************************************************/
	private Marker marker;
	/**
	 * inflate布局
	 * 加载各控件
	 */
	private void initMapMarker() {
		// Inflated once with no parent; it is never attached to a window and serves only as the
		// template that BitmapDescriptorFactory.fromView snapshots for each custom marker.
		mMapPopupView = LayoutInflater.from(mContext).inflate(R.layout.locationadddistance_popupwindow,null);
		mXxkLi = (LinearLayout) mMapPopupView.findViewById(R.id.xxk_li);
		mXxk = (TextView) mMapPopupView.findViewById(R.id.xxk);
		mZz = (ImageView) mMapPopupView.findViewById(R.id.zz);//气泡
		mCostLi = (LinearLayout) mMapPopupView.findViewById(R.id.cost_li);
		mMoney = (TextView) mMapPopupView.findViewById(R.id.money);//金额
		mDistance = (TextView) mMapPopupView.findViewById(R.id.distance);//距离
		mEstimatedTime = (TextView) mMapPopupView.findViewById(R.id.estimated_time);//预计时间
	}
	/*********************************************************************************************************************
	 *************************************************获取订单信息********************************************************
	 ********************************************************************************************************************/
	private void getOrder(){
		// Without a network it returns quietly; under the order timer, the next tick tries again 5
		// seconds later.
		if(!NetUtils.CheckNetwork(mContext)){
			return;
		}
		// The session token stored in SPUtils goes in the query string with the order number.
		String url=new StringBuilder(50)
				.append("http://203.0.113.10:8488/passenger-api/Passenger/GetOder")
				.append("?usertoken=")
				.append(SPUtils.get(MyApplication.getInstance(), "useToken",""))
				.append("&orderno=")
				.append(orderno)
				.toString();
		// mCall keeps only the latest request, so onDestroy can cancel only that one.
		mCall = OkHttpUtils.enqueue(url, new Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				LogUtil.e("失败", "请求失败 e: " + e.toString());
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The body is read on the OkHttp thread, and parsing and view changes are moved to
				// the UI thread.
				final String jsonResult = response.body().string();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LogUtil.e("订单详情数据", "请求成功 response: " + jsonResult);
						bindOrderData(jsonResult);
					}
				});
			}
		});
	}

	private void bindOrderData(String result) {
		try {
			JSONObject jsonObject=new JSONObject(result);
			int status=jsonObject.getInt("status");
			if(status==0){
				// Replaces the whole order bean on each response; getDriverInfo and
				// getDriverPosition read the driver id from it.
				JSONObject object = jsonObject.getJSONObject("order");
				mMyOrderBean =new MyOrderBean();
				mMyOrderBean =gson.fromJson(object.toString(), MyOrderBean.class);
				mState= mMyOrderBean.getOrderstatus();
				LogUtil.e("订单状态",mState + "");
				// State 8 means the order was cancelled: polling stops and the cancelled order
				// dialog is offered.
				if (mState == 8) {
					if(mOrderTimer!=null){
						mOrderTimer.cancel();
					}
					if (ad == null) {//网络慢时前一次轮询的应答可能晚到，取消提示只弹一次
						ordercancel(mMyOrderBean.getOrderno());
					}
				} else if (mState != 0 && mState != 1) {//0、1 时仍在等待司机接单，不做处理
					/**************************
					 *司机已接单 开始获取司机位置
					 *******************************/
					if(mOrderTimer!=null){
						// Order polling stops here and driver position polling takes over; the
						// field keeps the cancelled timer, so getRefreshOrderTimer does not start
						// a new one.
						mOrderTimer.cancel();
					}
					// Turns the dispatch header into the accepted header: back is shown again, and
					// hiding the right text makes the right button open the menu.
					mTopTitleLeftRl.setVisibility(View.VISIBLE);
					mTopTitleRightTv.setVisibility(View.GONE);
					mTopTitleRightIm.setVisibility(View.VISIBLE);
					mTopTitleRightIm.setImageResource(R.drawable.btn_gengd);
					mTimingLi.setVisibility(View.GONE);
					mOrderDetailsImage.setVisibility(View.VISIBLE);
					mOrderDetailsImage.setImageResource(R.drawable.btn_xialashang);
					// getDriverInfo fills the card once, while getRefreshTimer starts position
					// polling only if it is not already running, so another bindOrderData pass
					// (for example after a haveorder push) adds no second timer.
					getDriverInfo();
					getRefreshTimer();
				}

			}else if(status==1000){//账号在其它设备登录，强制退出
				RelLoginDialogUtil.showDialog1000(mContext);
			}else if(status==1002){//TOKEN过期或失效
				RelLoginDialogUtil.showDialog1002(mContext);
			}
		} catch (JSONException e) {
			// Malformed JSON is only printed, and the screen keeps its current state.
			e.printStackTrace();
		}
	}

	/**
	 * 订单被取消
	 */
	public void ordercancel(final String orderno){
		// A non-null ad tells bindOrderData the dialog already exists; it cannot be dismissed by
		// touch and leaves only through its two buttons.
		ad = new AlertDialogBase(mActivity, false);
		ad.setCancleAble(false);
		ad.setTitle(R.string.cancelorder_title);
		ad.setMessage(R.string.cancelorder_message);
		ad.setTextVisible(true, R.color.color_787878, true,
				R.color.color_007AFF);
		ad.setLeftBtn(R.string.zdl2, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both buttons clear ad before leaving, so onDestroy finds nothing left to
				// dismiss.
				if (ad != null && ad.getIsShow()) {
					ad.dismiss();
					ad = null;
				}
				finish();
			}
		});
		ad.setRightBtn(R.string.ljck, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ad != null && ad.getIsShow()) {
					ad.dismiss();
					ad = null;
				}
				// Opens the cancelled order details for the same order number, then closes this
				// screen.
				Intent intent=new Intent(mActivity,CancelOrderDetailsActivity.class);//取消行程跳转的界面
				intent.putExtra("orderno",orderno);
				startActivity(intent);
				finish();
			}
		});

	}
	/**
	 * 转换状态
	 * 1、已成功派单 2、未出发  3、司机已出发 4、司机已到达上车位置或必须上车 5、司机已到达下车位置或必须下车 6、开始运营  7、运营结束  8、订单取消
	 */
	private void switchState() {
		// Runs after every position response: it clears the nearby cars and the dispatch, pickup
		// and drop-off markers, but keeps the driver marker, which arrive and the route listener
		// replace in place.
		if (mDriverCarMarkerList.size()>0){
			for (int i = 0;i<mDriverCarMarkerList.size();i++){
				Marker marker=mDriverCarMarkerList.get(i);
				marker.remove();
			}
			mDriverCarMarkerList.clear();
		}
		if (markers!=null){
			if (markers.containsKey("派单点")) {
				Marker marker = markers.get("派单点");
				marker.remove();
				markers.remove("派单点");
			}
			if (markers.containsKey("乘客点")) {
				Marker marker = markers.get("乘客点");
				marker.remove();
				markers.remove("乘客点");
			}
			if (markers.containsKey("下车点")) {
				Marker marker = markers.get("下车点");
				marker.remove();
				markers.remove("下车点");
			}
		}
		// States 0, 1 and 8, and any other value, draw nothing here, which leaves the map empty
		// apart from the driver marker.
		switch (mState) {
			case 2://未出发
				notsetout();
				break;
			case 3://司机已出发
				setout();
				break;
			case 4://司机已到达上车位置或必须上车
			// States 4 and 5 share arrive, which tells them apart inside.
			case 5://司机已到达下车位置或必须下车
				arrive();
				break;
			case 6://开始运营
				startService();
				break;
			case 7://运营结束
				endService();
				break;
			default:
				break;
		}
	}
	/*********************************************************************************************************************
	 **************************************************获取司机信息*********************************************************
	 ********************************************************************************************************************/
	private void getDriverInfo() {
		// Unlike the polling requests, this one shows a toast when there is no network, since it
		// runs only once per bindOrderData pass.
		if(!NetUtils.CheckNetwork(mContext)){
			ToastUtil.showShortByPosition(mContext,R.string.checkNet, Gravity.CENTER);
			return;
		}
		String url=new StringBuilder(50)
				.append("http://203.0.113.10:8488/passenger-api/Passenger/GetDriverInfo")
				.append("?usertoken=")
				.append(SPUtils.get(MyApplication.getInstance(), "useToken",""))
				.append("&driverid=")
				.append(mMyOrderBean.getDriverid())
				.toString();
		mCall = OkHttpUtils.enqueue(url, new Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				LogUtil.e("失败", "请求失败 e: " + e.toString());
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				final String jsonResult = response.body().string();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LogUtil.e(TAG, "请求成功 response: " + jsonResult);
						try {
							JSONObject jsonObject=new JSONObject(jsonResult);
							int status=jsonObject.getInt("status");
							if(status==0){
								JSONObject object = jsonObject.getJSONObject("driverinfo");
								mDriverInfoBean=new DriverInfoBean();
								mDriverInfoBean=gson.fromJson(object.toString(), DriverInfoBean.class);
								// The name passes through ReplaceStringUtil.replaceshifu and is
								// then shown both in the collapsed header and in the card.
								String drivername = ReplaceStringUtil.replaceshifu(mDriverInfoBean.getName());
								mTopTitleDriverName.setText(drivername);
								mDriverName.setText(drivername);
                                LogUtil.e(TAG, "表头上的头像: " +mDriverInfoBean.getDriverimg() );
                                LogUtil.e(TAG, "司机的头像: " +mDriverInfoBean.getDriverimg() );
									ImageLoaderUtil.setHeadPortrait2(mDriverInfoBean.getDriverimg(), mTopTitleIm);
									ImageLoaderUtil.setHeadPortrait2(mDriverInfoBean.getDriverimg(), mUserPhoto);

								// The average rating sets the stars and is also shown as plain
								// text.
								mDriverScore.setRating(mDriverInfoBean.getAvgrate());
								mDriverScoreTv.setText(mDriverInfoBean.getAvgrate()+"");
								mDriverOrderNumber.setText(mDriverInfoBean.getOrdercount()+"单");
								mDriverPlate.setText(mDriverInfoBean.getCarnum());
								// The vehicle line reads as colour·brand-model.
								mDriverCars.setText(mDriverInfoBean.getColor()+"·"+mDriverInfoBean.getVehcbrand()+"-"+mDriverInfoBean.getVehcline());
								mDriverInfoRl.setVisibility(View.VISIBLE);
								// The card and the prompt become visible only after driver info
								// arrives.
								mWarmPrompt.setVisibility(View.VISIBLE);//显示司机手机号 联系客服和取消行程

							}else if(status==1000){//账号在其它设备登录，强制退出
								RelLoginDialogUtil.showDialog1000(mContext);
							}else if(status==1002){//TOKEN过期或失效
								RelLoginDialogUtil.showDialog1002(mContext);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

			}
		});

	}

	/*********************************************************************************************************************
	 ******************************************************派单********************************************************
	 ********************************************************************************************************************/
	private void sendOrders() {
		// The nearby car query runs first and uses the dispatch location from the intent.
		getNearDrivers();
		mXxkLi.setVisibility(View.GONE);
		// The bubble is hidden so that the snapshot shows only the pickup icon as the dispatch
		// marker.
		mZz.setImageResource(R.drawable.icon_qd_shangchedidian);
		mBitmap = BitmapDescriptorFactory.fromView(mMapPopupView);
		startOption = new MarkerOptions().position(location).icon(mBitmap);
		marker = (Marker) mBaiduMap.addOverlay(startOption);
		markers.put("派单点", marker);
		setMapCenter(location);

		mTimingLi.setVisibility(View.VISIBLE);

		// Back is hidden during dispatch, and onKeyDown also ignores the back key while mState is
		// 0.
		mTopTitleLeftRl.setVisibility(View.GONE);
		mOrderDetailsImage.setVisibility(View.GONE);
		mOrderDetailsState.setText("等待系统派单");


		mTopTitleRightIm.setVisibility(View.GONE);//右侧图标 隐藏
		mTopTitleRightTv.setVisibility(View.VISIBLE);//取消行程 显示
		mTopTitleRightTv.setText("取消行程");
		mTimingLi.setVisibility(View.VISIBLE);
		smwWave.setVisibility(View.VISIBLE);//等待水波
		/**
		 * 等待水波
		 */
		smwWave.handleDelay(100);
		// The wave animation runs until the first driver position response stops it.
		smwWave.start();
		//开启计时线程
		new Thread(new CountDownThread()).start();
		// Order polling starts at once (delay 0) and runs alongside the countdown until
		// bindOrderData or onDestroy cancels it.
		getRefreshOrderTimer();
	}


	/**
	 * Used only as a Runnable for another Thread; its constructor runs on the caller's thread and
	 * resets time and isRun before the loop starts.
	 */
	private class CountDownThread extends Thread {
		public CountDownThread() {
			isRun = true;
			// For example, sendinterval 60 and waittime 15 give 45 seconds; if waittime is not
			// less than sendinterval, the first tick ends dispatch.
			time = sendinterval - waittime;
		}

		@Override
		public void run() {
			super.run();

			while (isRun) {
				try {
					Thread.sleep(1000);
					// Post-decrement sends the value before the decrement: with time 45, the ticks
					// send 45, 44, ..., 1, then 0 at the 46th second.
					int t = time--;
					Message message = new Message();
					message.what = 0;
					message.arg1 = t;
					mHandler.sendMessage(message);
					// The loop stops after sending a value of 0 or less, so the handler gets
					// exactly one end-of-countdown message.
					if (t<=0){
						isRun = false;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 派单倒计时更新
	 */
	private Handler mHandler = new Handler(){
		// Created on the UI thread, so countdown messages from the background loop update views
		// and finish the screen on the main thread.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case 0:
					// When the countdown reaches zero with no driver found, a failure toast is
					// shown and the screen leaves through isfinish.
					if (msg.arg1<=0){//倒计时结束
						ToastUtil.showMessage(mContext,"无人响应，下单失败");
						isfinish();
					}else {
						mTime.setText(msg.arg1+"");
					}
			}
		}
	};

	/**
	 * 尚未发车
	 */
	private void notsetout() {
		// The dispatch marker is replaced by the pickup marker for a booked trip that has not
		// started yet.
		if (markers.containsKey("派单点")) {
			Marker marker = markers.get("派单点");
			marker.remove();
			markers.remove("派单点");
		}
		location=new LatLng(mMyOrderBean.getOnaddrlat(),mMyOrderBean.getOnaddrlng());
		mOrderDetailsState.setText("等待出发");
		mMenuDown.setVisibility(View.VISIBLE);//取消行程
		mWarmPrompt.setVisibility(View.GONE);//不需要温馨提示框
		mXxk.setVisibility(View.VISIBLE);//下拉框中文字
		mXxkLi.setVisibility(View.VISIBLE);//下拉框气泡
		mXxkLi.setBackgroundResource(R.drawable.bg_daifache);
		// The time left before departure comes from the latest position response and appears in
		// the bubble above the pickup marker.
		mXxk.setText("距离出发还有"+mRefreshOrderBean.getLefttime());//距离出发还有
		mZz.setImageResource(R.drawable.icon_qd_shangchedidian);
		mBitmap = BitmapDescriptorFactory.fromView(mMapPopupView);

		startOption = new MarkerOptions().position(location).icon(mBitmap);
		marker = (Marker) mBaiduMap.addOverlay(startOption);

		markers.put("乘客点", marker);


		setMapCenter(location);
	}

	/**
	 * 司机出发
	 */
	private void setout() {
		mOrderDetailsState.setText("等待接驾");
		mWarmPrompt.setText("温馨提示：司机已在接您的路上");
		mWarmPrompt.setVisibility(View.VISIBLE);//显示司机手机号 联系客服和取消行程
		mMenuDown.setVisibility(View.VISIBLE);//取消行程
		mXxk.setVisibility(View.GONE);
		// The bubble background becomes the pickup drawable while its text is hidden; the
		// passenger icon goes in mZz.
		mXxkLi.setBackgroundResource(R.drawable.icon_qd_shangchedidian);

		mZz.setImageResource(R.drawable.icon_dwme);
		mBitmap = BitmapDescriptorFactory.fromView(mMapPopupView);

		location=new LatLng(mMyOrderBean.getOnaddrlat(),mMyOrderBean.getOnaddrlng());
		startOption = new MarkerOptions().position(location).icon(mBitmap);
		marker = (Marker) mBaiduMap.addOverlay(startOption);
		markers.put("乘客点", marker);
		enNode = PlanNode.withLocation(new LatLng(mMyOrderBean.getOnaddrlat(),mMyOrderBean.getOnaddrlng()));
		// A driving route from the driver's current position to the pickup; the listener draws the
		// driver marker with the distance and time while mState is still 3.
		stNode = PlanNode.withLocation(new LatLng(mRefreshOrderBean.getLat(), mRefreshOrderBean.getLng()));
		mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(enNode));
	}

	/**
	 * 司机到达上车点
	 */
	private void arrive() {
		// State 4 draws the pickup marker; state 5 only switches the texts to the trip and closes
		// any open cancel dialog, since cancelling is no longer offered.
		if (mState==4){
			mOrderDetailsState.setText("等待上车");
			mWarmPrompt.setText("温馨提示：司机已抵达上车位置");
			mMenuDown.setVisibility(View.VISIBLE);//取消行程
			mXxk.setVisibility(View.GONE);
			mXxkLi.setVisibility(View.VISIBLE);
			mXxkLi.setBackgroundResource(R.drawable.icon_qd_shangchedidian);
			mZz.setImageResource(R.drawable.icon_dwme);
			mBitmap = BitmapDescriptorFactory.fromView(mMapPopupView);
			location=new LatLng(mMyOrderBean.getOnaddrlat(),mMyOrderBean.getOnaddrlng());//司机上车点
			startOption = new MarkerOptions().position(location).icon(mBitmap);
			marker = (Marker) mBaiduMap.addOverlay(startOption);
			markers.put("乘客点", marker);
		}else {
			mOrderDetailsState.setText("行程中");
			mWarmPrompt.setText("温馨提示：正在前往您的目的地");
			mMenuDown.setVisibility(View.GONE);//取消行程 隐藏
			if(cancelorderdialog != null && cancelorderdialog.getIsShow()){
				cancelorderdialog.dismiss();
			}
		}
		mWarmPrompt.setVisibility(View.VISIBLE);//显示司机手机号 联系客服和取消行程
		// Hides the bubble before the snapshot, so the driver marker drawn next shows only the
		// rotated car.
		mXxkLi.setVisibility(View.GONE);//司机点隐藏文字布局
		//设置小车标
		int rotate = (int) mRefreshOrderBean.getGpsdirection();
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_car11);
		Bitmap newBitmap1 = BitmapUtil.rotateBitmap(bitmap, rotate);
		mZz.setImageBitmap(newBitmap1);
		mBitmap = BitmapDescriptorFactory.fromView(mMapPopupView);
		location = new LatLng(mRefreshOrderBean.getLat(),
				mRefreshOrderBean.getLng());//司机当前位置
		startOption = new MarkerOptions().position(location).icon(
				mBitmap);
		marker = (Marker) mBaiduMap.addOverlay(startOption);//将自定义图层添加到地图上
		// As in the route listener, the new driver marker is added first and the previous one
		// removed afterwards.
		if (markers.containsKey("司机点")) {
			Marker marker = markers.get("司机点");
			marker.remove();
			markers.remove("司机点");
		}
		markers.put("司机点", marker);
		setMapCenter(location);
	}

	/**
	 * 行程开始
	 */
	private void startService() {
		// Once the trip starts, the pickup marker is dropped and the drop-off marker is drawn
		// instead.
		if (markers.containsKey("乘客点")) {
			Marker marker = markers.get("乘客点");
			marker.remove();
			markers.remove("乘客点");
		}
		mOrderDetailsState.setText("行程中");
		mWarmPrompt.setText("温馨提示：正在前往您的目的地");
		mWarmPrompt.setVisibility(View.VISIBLE);//显示司机手机号 联系客服和取消行程
		mMenuDown.setVisibility(View.GONE);//取消行程 隐藏

		// Cancelling is hidden during the trip, so an open cancel dialog is closed as well.
		if(cancelorderdialog != null && cancelorderdialog.getIsShow()){
			cancelorderdialog.dismiss();
		}

		mXxkLi.setVisibility(View.GONE);//司机点隐藏文字布局
		mXxk.setVisibility(View.GONE);
		mZz.setImageResource(R.drawable.icon_qd_xiachedidian);
		mBitmap = BitmapDescriptorFactory.fromView(mMapPopupView);
		location=new LatLng(mMyOrderBean.getOffaddrlat(),mMyOrderBean.getOffaddrlng());
		startOption = new MarkerOptions().position(location).icon(mBitmap);
		marker = (Marker) mBaiduMap.addOverlay(startOption);
		markers.put("下车点", marker);
		enNode = PlanNode.withLocation(new LatLng(mMyOrderBean.getOffaddrlat(),mMyOrderBean.getOffaddrlng()));
		stNode = PlanNode.withLocation(new LatLng(mRefreshOrderBean.getLat(), mRefreshOrderBean.getLng()));
		// A driving route from the driver to the drop-off; the listener then draws the driver with
		// the fare, the remaining distance and the time while mState is 6.
		mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(enNode));
	}

	/**
	 * 行程结束,进入评分或结算页面
	 */
	private void endService() {
		// Organisation logins whose payment method is "2" go to rating; every other case goes to
		// settlement.
		if (menu.equals("0")){//0为组织
			if (mMyOrderBean.getPaymethod().equals("2")){
				mIntent = new Intent(mContext,
						ScoreActivity.class);//评分
			}else {
				mIntent = new Intent(mContext,
						SettlementActivity.class);//结算页面
			}
		}else {
			mIntent = new Intent(mContext,
					SettlementActivity.class);//结算页面
		}
		mIntent.putExtra("orderno", orderno);//订单编号
		mIntent.putExtra("detailstype", detailstype);//传递过来的  订单类型
		startActivity(mIntent);
		// Finishing triggers onDestroy, which stops both timers.
		finish();
	}

	/**
	 * 刷新订单状态
	 */
	private void getRefreshOrderTimer() {
		// Creates the timer only once, so the repeated call in sendOrders and the later checks do
		// not stack polls.
		if(mOrderTimer==null){
			mOrderTimer=new Timer();
			// The task runs on the Timer thread, and getOrder only queues an async request whose
			// result comes back on the UI thread.
			mOrderTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					getOrder();
				}
			},0,5000);
			LogUtil.e(TAG,"订单详情定时器开启");
		}
	}

	/*********************************************************************************************************************
	 ***************************************************定时器获取司机位置*****************************************************
	 ********************************************************************************************************************/

	private void getRefreshTimer() {
		// The guard keeps a single position timer even when bindOrderData runs more than once.
		if (mTimer == null) {
			mTimer = new Timer();
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// Each tick, every 5 seconds starting at once, fetches the driver position
					// and, through switchState, redraws the map.
					getDriverPosition();
				}
			}, 0, 5000);
			LogUtil.e(TAG,"定时器开启");
		}
	}

	/**
	 * 获取司机位置
	 */
	private void getDriverPosition() {
		if(!NetUtils.CheckNetwork(mContext)){
			return;
		}
		// The query needs both the driver id from the order bean and this screen's order number.
		String url=new StringBuilder(50)
				.append("http://203.0.113.10:8488/passenger-api/Passenger/GetDriverPosition")
				.append("?usertoken=")
				.append(SPUtils.get(MyApplication.getInstance(), "useToken",""))
				.append("&driverid=")
				.append(mMyOrderBean.getDriverid())
				.append("&orderno=")
				.append(orderno)
				.toString();
		mCall = OkHttpUtils.enqueue(url, new Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				LogUtil.e("失败", "请求失败 e: " + e.toString());
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				final String jsonResult = response.body().string();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LogUtil.e(TAG, "刷新请求成功 response: " + jsonResult);
						try {
							JSONObject jsonObject=new JSONObject(jsonResult);
							int status=jsonObject.getInt("status");
							if(status==0){
								// The whole response object, not a nested one, is parsed into
								// RefreshOrderBean.
								mRefreshOrderBean=gson.fromJson(jsonObject.toString(), RefreshOrderBean.class);
								mState=mRefreshOrderBean.getOrderstatus();
								// The first position response ends dispatch: it stops the
								// countdown loop and the wave, so the failure toast cannot fire
								// after a driver is found.
								if (isRun==true){
									isRun=false;
									smwWave.stop();
									smwWave.setVisibility(View.GONE);
								}
								switchState();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

			}
		});//司机当前位置
	}

	/*************************
	 * 获取个人版和组织版的附近司机
	 */

	private void getNearDrivers() {
		String url = "";
		// Organisation logins read the city and company id from the organisation profile; other
		// logins read them from the personal profile.
		if (menu.equals("0")){//0为组织
			url = new StringBuilder(50)
					.append("http://203.0.113.10:8488/passenger-api/")
					.append("Passenger/GetNearDrivers?usertoken=")
					.append((String) SPUtils.get(MyApplication.getInstance(), "useToken", ""))
					.append("&city=")
					.append(SPUtils.getOrganizationInfo(mContext).getCurrentCity())
					.append("&companyid=")
					.append(SPUtils.getOrganizationInfo(mContext).getCompanyId())
					.append("&lat=")
					.append(location.latitude)
					.append("&lng=")
					.append(location.longitude)
					.toString();
		}else {
			url = new StringBuilder(50)
					.append("http://203.0.113.10:8488/passenger-api/")
					.append("Passenger/GetNearDrivers?usertoken=")
					.append((String) SPUtils.get(MyApplication.getInstance(), "useToken", ""))
					.append("&city=")
					.append(SPUtils.getPersonalInfo(mContext).getCurrentCity())
					.append("&companyid=")
					.append(SPUtils.getPersonalInfo(mContext).getServiceCompanyID())
					.append("&lat=")
					.append(location.latitude)
					.append("&lng=")
					.append(location.longitude)
					.toString();
		}
		//日志中隐去usertoken
		LogUtil.e(TAG, "派单获取司机车辆url"+url.replaceAll("usertoken=[^&]*", "usertoken=***"));
		mCall = OkHttpUtils.enqueue(url, new Callback() {
			// A failed request is ignored, and no nearby cars are drawn.
			@Override
			public void onFailure(Call call, IOException e) {

			}

			@Override
			public void onResponse(final Call call,  Response response) throws IOException {
				final String jsonResult = response.body().string();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LogUtil.e(TAG,"获取附近司机" + jsonResult);
						if (!TextUtils.isEmpty(jsonResult)){
							try {
								JSONObject jsonObject = new JSONObject(jsonResult);
								// optInt gives 0 when status is missing, so such a response takes
								// the success branch.
								final int status = jsonObject.optInt("status");
								jsonObject.optString("message");

								if (status == 0){//status=0 查询成功
									Gson gson = new Gson();
									List<NearDriverBean> driverBeanList = new ArrayList<NearDriverBean>();
									// Without a drivers array the list stays empty, and
									// addDriverCarMark then only clears the old cars.
									if(jsonObject.has("drivers")){
										JSONArray driverArray = jsonObject.getJSONArray("drivers");
										driverBeanList = gson.fromJson(driverArray.toString(), new TypeToken<List<NearDriverBean>>() {}.getType());
									}
									addDriverCarMark(driverBeanList);
								}else if(status == 1000){
									RelLoginDialogUtil.showDialog1000(mActivity);
								}else if(status == 1002){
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

	/**
	 * Replaces all nearby car markers: it removes the previous ones first, then adds one per
	 * driver at its position, rotated by its GPS heading.
	 */
	private void addDriverCarMark(List<NearDriverBean> driverBeanList) {
		/**移除地图上所有点**/
		if (mDriverCarMarkerList.size()>0){
			for (int i = 0;i<mDriverCarMarkerList.size();i++){
				Marker marker=mDriverCarMarkerList.get(i);
				marker.remove();
			}
			mDriverCarMarkerList.clear();
		}

		if (driverBeanList==null||driverBeanList.size()==0){
			return;
		}
		for(int i = 0;i < driverBeanList.size();i++){
			NearDriverBean bean=driverBeanList.get(i);
			LatLng point = new LatLng(bean.getLat(), bean.getLng());
			float rotate = (float) bean.getGpsdirection();
			BitmapDescriptor bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.icon_car11);
			// Here the stock icon is rotated through the marker option, unlike the driver marker,
			// whose bitmap is rotated first.
			OverlayOptions option = new MarkerOptions().position(point).icon(bitmap).rotate(rotate);
			Marker marker = (Marker) (mBaiduMap.addOverlay(option));
			mDriverCarMarkerList.add(marker);
		}
	}

	/*********************************************************************************************************************
	 ***************************************************取消订单*****************************************************
	 ********************************************************************************************************************/
	private AlertDialogBase cancelorderdialog;
	/**
	 * 取消订单对话框
	 * @param lefttext 左边文本
	 * @param righttext 右边文本
	 * @param type 1、派单中 2、接单后
	 */
	private void cancelOrderDialog(Object title,Object message,Object lefttext,Object righttext,final int type) {
		// Each call builds a new dialog and replaces the field, which arrive, startService and
		// onDestroy use to dismiss it.
		cancelorderdialog = new AlertDialogBase(mActivity, false);
		cancelorderdialog.setCancleAble(false);
		cancelorderdialog.setTextVisible(true, R.color.color_787878, true,
				R.color.color_007AFF);

		cancelorderdialog.setTitle(title);
		cancelorderdialog.setMessage(message);
		cancelorderdialog.setLeftBtn(lefttext, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With type 1 (dispatch) the left button cancels; with type 2 the right one does;
				// either button closes the dialog.
				if (type==1){
				cancelOrder();
				}
				cancelorderdialog.dismiss();
			}
		});
		cancelorderdialog.setRightBtn(righttext, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type==2){
					cancelOrder();
				}
				cancelorderdialog.dismiss();
			}
		});
	}

	/**
	 * Asks the server to set the order state to cancel, and leaves the screen only after it
	 * reports success.
	 */
	private void cancelOrder(){
		if(!NetUtils.CheckNetwork(mContext)){
			ToastUtil.showShortByPosition(mContext,R.string.checkNet, Gravity.CENTER);
			return;
		}
		String url="http://203.0.113.10:8488/passenger-api/Passenger/UpdateOderState";
		HashMap<String, Object> parames = new HashMap<>();
		parames.put("orderno",orderno);
		// The order number and the cancel action are sent as the request parameters.
		parames.put("param","cancel");
    mCall = OkHttpUtils.enqueue(url, parames, new Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				LogUtil.e("失败", "请求失败 e: " + e.toString());
			}
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				final String jsonResult = response.body().string();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LogUtil.e("取消订单成功","请求成功 response: " + jsonResult);
						try {
							JSONObject jsonObject=new JSONObject(jsonResult);
							int status=jsonObject.getInt("status");
							String message = jsonObject.getString("message");
							if(status==0){
								isfinish();
							}else if(status==1000){//账号在其它设备登录，强制退出
								RelLoginDialogUtil.showDialog1000(mContext);
							}else if(status==1002){//TOKEN过期或失效
								RelLoginDialogUtil.showDialog1002(mContext);
							}else {
								// Any other status shows the server's own message and keeps the
								// screen open.
								ToastUtil.showMessage(mContext,message);
								}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
			});
		}

	/**
	 * Closes the screen; when detailstype is 2 it first opens the main screen, since this screen
	 * was opened directly.
	 */
	private void isfinish(){
		//订单类型 2  直接跳转到订单界面（此时判断是个人版还是组织）
		if (detailstype==2){
			// The login type is read again from SPUtils here rather than taken from menu.
			if (SPUtils.getLoginUser(mContext).equals("0")){
				mIntent=new Intent(mContext,OrgMainActivity.class);
			}else {
				mIntent=new Intent(mContext,MainActivity.class);
			}
			startActivity(mIntent);
		}
		finish();
	}
		@Override
	protected void onStop() {
		// The my-location layer is turned off whenever the screen stops.
		mBaiduMap.setMyLocationEnabled(false);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Stops both polls, cancels the latest request, closes any open dialog, clears the map,
		// ends the countdown loop and releases the route search.
		if (mOrderTimer!=null){
			mOrderTimer.cancel();
		}
		if (mTimer!=null){
			mTimer.cancel();
		}
		if (mCall!=null){
			mCall.cancel();
			mCall=null;
		}
		if(cancelorderdialog != null && cancelorderdialog.getIsShow()){
			cancelorderdialog.dismiss();
		}
		if (ad != null && ad.getIsShow()) {
			ad.dismiss();
			ad = null;
		}
		mBaiduMap.clear();
		// The countdown loop notices this only after its current one-second sleep, and then sends
		// no more messages.
		isRun=false;
		mSearch.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Handles only the first back event, not auto-repeats.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				// While mState is 0 the back key is reported as not handled here and isfinish is
				// not called.
				if (mState == 0) {
					/**
					 * 表示正在查询请稍后 1、这是不能返回 2、点击等待按钮发送toast
					 */
					return false;
				} else {
					isfinish();
				}
			}
		// Every other key, including repeated back events, returns true from this method.
		return true;
	}
}
