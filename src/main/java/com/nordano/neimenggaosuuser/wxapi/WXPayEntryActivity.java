/*
 * Screen that receives the result of a payment made through the Tencent SDK and relays it to the
 * rest of the app. onCreate shows the result layout and hands the launching intent to IWXAPI,
 * which calls back onReq or onResp on this handler. onNewIntent does the same for an intent
 * delivered to an instance that is already running. onResp turns the response code into one of two
 * strings posted on the default EventBus, success or failure, and then closes the screen.
 */
package com.nordano.neimenggaosuuser.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.nordano.configs.Configs;
import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.activity.BaseActivity2;
import com.nordano.utils.LogUtil;
import com.nordano.utils.ToastUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * 微信支付结果页
 */
public class WXPayEntryActivity extends BaseActivity2 implements IWXAPIEventHandler{
	
    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
    private TextView mMessage;
    private Context mContext = this;

    private IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setContentView(R.layout.pay_result);

        initView();
    	
    	api = WXAPIFactory.createWXAPI(this, Configs.APP_ID);
        // handleIntent parses the SDK's extras and dispatches to onReq or onResp below.
        api.handleIntent(getIntent(), this);
	}

    private void initView(){

        mMessage = (TextView) findViewById(R.id.message);

    }
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Keeps getIntent returning the latest intent rather than the one that first launched the
		// screen.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
        LogUtil.e(TAG,"onPayFinish, errCode = " + req.transaction);
	}

	@Override
	public void onResp(BaseResp resp) {
        LogUtil.e(TAG,"onPayFinish, errCode = " + resp.errCode);
        // Only ERR_OK posts the success text and shows a toast. Cancel, send failure, auth denial
        // and any other code all post the failure text, so each response posts exactly one of the
        // two strings before finish.
        switch (resp.errCode){
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                EventBus.getDefault().post("支付失败");
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                EventBus.getDefault().post("支付失败");
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                LogUtil.e("MicroMsg.SDKSample.WXPayEntryActivity","用户取消= " + resp.errCode);
                EventBus.getDefault().post("支付失败");
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                LogUtil.e("MicroMsg.SDKSample.WXPayEntryActivity","成功= " + resp.errCode);
                EventBus.getDefault().post("支付成功");
                ToastUtil.showMessage(mContext,"支付成功");
                finish();
                break;
            default:
                EventBus.getDefault().post("支付失败");
                finish();
                break;
        }
	}
}
