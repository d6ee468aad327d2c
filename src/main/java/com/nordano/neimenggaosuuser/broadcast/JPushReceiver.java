/*
 * Turns JPush broadcasts into EventBus events. A custom message's extras JSON becomes an
 * OrderPushBean, and a received notification becomes the plain string "badge".
 */
package com.nordano.neimenggaosuuser.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nordano.neimenggaosuuser.bean.OrderPushBean;
import com.nordano.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;
import de.greenrobot.event.EventBus;

/**
 * 极光推送广播: 自定义消息(附加字段 orderno、msg)转为 OrderPushBean, 通知转为 "badge"
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            LogUtil.e("JPushReceiver", "自定义消息" + extras);
            // A null or empty extras string is dropped before parsing.
            if (TextUtils.isEmpty(extras)) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(extras);
                // getString throws if "orderno" or "msg" is missing, so such a message posts
                // nothing and only prints the trace.
                EventBus.getDefault().post(new OrderPushBean(jsonObject.getString("orderno"), jsonObject.getString("msg")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            LogUtil.e("JPushReceiver", "通知");
            // A plain String is posted, so only subscribers that accept String events receive it.
            EventBus.getDefault().post("badge");
        }
    }
}
