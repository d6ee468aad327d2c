// Stand-in for the WeChat SDK's IWXAPI, with only what the app calls.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    void registerApp(String appId);

    /** WeChat answers by starting the app's wxapi.WXPayEntryActivity with the response. */
    void sendReq(BaseReq req);

    /** Hands the response carried by intent, if any, to handler.onResp. */
    void handleIntent(Intent intent, IWXAPIEventHandler handler);
}
