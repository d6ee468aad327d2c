// Stand-in for the WeChat SDK's WXAPIFactory and the IWXAPI it makes. There is no WeChat here: a
// request is answered unpaid (ERR_USER_CANCEL) by starting the app's wxapi.WXPayEntryActivity, as
// WeChat would.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

    private static final String EXTRA_ERR_CODE = "wxapi_stand_in_errcode";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * checkSignature and appId are ignored, unlike the real SDK, which checks WeChat's signature.
     */
    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public void registerApp(String appId) {
                // nothing to register with
            }

            @Override
            public void sendReq(BaseReq req) {
                // req is ignored: unlike WeChat, every request is answered unpaid.
                Intent intent = new Intent();
                intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
                context.startActivity(intent);
            }

            @Override
            public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent.hasExtra(EXTRA_ERR_CODE)) {
                    BaseResp resp = new BaseResp();
                    resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_SENT_FAILED);
                    handler.onResp(resp);
                }
            }
        };
    }
}
