/*
 * Listens for connectivity-change broadcasts and reports loss of connection to the rest of the
 * app. On each such broadcast it asks ConnectivityManager for the active network. A connected
 * Wi-Fi or mobile network is only logged. When there is no active network, or it is not connected,
 * the receiver logs it and posts a PushBean with the no-network text and the number 1 on the
 * default EventBus.
 */
package com.nordano.neimenggaosuuser.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nordano.neimenggaosuuser.bean.PushBean;
import com.nordano.utils.LogUtil;

import de.greenrobot.event.EventBus;

public class NetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();

            // getActiveNetworkInfo returns null when no network is active, so both the null and
            // the disconnected branch post the same event.
            if (netInfo != null) {
                if (netInfo.isConnected()) {
                    if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        LogUtil.e("NetReceiver", "//wifi链接");
                    } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        LogUtil.e("NetReceiver", "//手机移动网络链接");
                    }
                } else {
                    LogUtil.e("NetReceiver", "//无网络");
                    EventBus.getDefault().post(new PushBean("无网络", 1));
                }
            } else {
                LogUtil.e("NetReceiver", "//无网络");
                EventBus.getDefault().post(new PushBean("无网络", 1));
            }
        }
    }
}
