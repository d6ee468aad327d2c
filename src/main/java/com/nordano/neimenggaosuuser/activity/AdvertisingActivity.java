/*
 * Splash screen: shows the launch image with Glide, then after three seconds a Handler runnable
 * opens LoginActivity and finishes this screen. onDestroy removes that runnable and cancels mCall.
 * getAD asks the GetAdvertisementPath endpoint for an ad image path. On status 0 it reads adpath
 * into a Glide request that uses the launch image as placeholder and error image.
 */
package com.nordano.neimenggaosuuser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nordano.configs.UrlUtil;
import com.nordano.neimenggaosuuser.R;
import com.nordano.utils.NetUtils;
import com.nordano.utils.OkHttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 引导页
 */
public class AdvertisingActivity extends BaseActivity {
	private ImageView mImageView;
	private Call mCall;
	private Handler mHandler = new Handler();
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			Intent intent = new Intent(AdvertisingActivity.this, LoginActivity.class);
			startActivity(intent);
			// Finishing here keeps the splash out of the back stack, so pressing back from login
			// does not return to it.
			AdvertisingActivity.this.finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advertising_activity);
		mImageView = (ImageView) findViewById(R.id.advertisingActivity_imageView);
		
		// 加载启动图片
		if (!NetUtils.checkNetworkInfo(AdvertisingActivity.this)) {
			Glide.with(AdvertisingActivity.this).
					load(R.drawable.icon_launch1).
					into(mImageView);
		} else {
			Glide.with(AdvertisingActivity.this).
					load(R.drawable.icon_launch1).
					into(mImageView);
		}
		mHandler.postDelayed(mRunnable, 3000);// 打开定时器，3秒执行
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the pending runnable stops LoginActivity from opening if the splash is left
		// within the three seconds.
		mHandler.removeCallbacks(mRunnable);
		if (mCall != null) {
			mCall.cancel();
			mCall = null;
		}
	}
	
	/**
	 * 获取广告
	 */
	private void getAD() {
		// Passenger/GetAdvertisementPath   获取广告路径
		String url = new StringBuilder(50)
				.append(UrlUtil.URL)
				.append("Passenger/GetAdvertisementPath")
				.toString();
		// The call is kept in mCall so onDestroy can cancel it.
		mCall = OkHttpUtils.enqueueNoCookie(url, new okhttp3.Callback() {

			@Override
			public void onFailure(Call call, IOException e) {

			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The body is read on OkHttp's worker thread; parsing and the Glide call run on
				// the UI thread.
				final String jsonResult = response.body().string();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// An empty body is ignored, and malformed JSON is caught and logged.
						if (!TextUtils.isEmpty(jsonResult)) {
							try {
								JSONObject jsonObject = new JSONObject(jsonResult);
								int code = jsonObject.optInt("status");
								if (code == 0) {
									String imageUrl = jsonObject.optString("adpath");
									Glide.with(AdvertisingActivity.this).load(imageUrl)
											.placeholder(R.drawable.icon_launch1)
											.error(R.drawable.icon_launch1);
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
