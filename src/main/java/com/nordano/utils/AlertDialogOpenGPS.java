/*
 * Checks on construction whether the GPS location provider is enabled. Only if it is off does it
 * show an AlertDialogBase asking the user to turn it on. The left button just closes the dialog,
 * while the right button opens the system location settings and then closes it. Either way the
 * stored dialog reference is cleared, so a later createDialog call builds a fresh dialog.
 */
package com.nordano.utils;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;

import com.nordano.neimenggaosuuser.R;

public class AlertDialogOpenGPS {

    private AlertDialogBase ad;

    private Context mContext;

    private String TAG = AlertDialogOpenGPS.class.getSimpleName();

    private LocationManager locationManager = null;

    public AlertDialogOpenGPS(Context context ) {

        this.mContext = context;

        if ( locationManager == null) {
            locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            LogUtil.e(TAG, "****** 定位服务 开启 ");
        }


        createDialog();
    }


    /**
     * GPS 未开启时弹出提示打开的 dialog
     */
    public void createDialog() {

        LogUtil.e(TAG, "******  createDialog2() ");

        if (gpsEnable()) {
            return ;
        }

        // No new dialog is built while the current one is still showing, so repeated calls never
        // stack dialogs.
        if (ad == null || !ad.getIsShow()) {

            LogUtil.e(TAG, "弹出打开GPS的 dialog");

            ad = new AlertDialogBase(mContext, false);

            ad.setTitle(R.string.order_gps_dialog);
            ad.setMessage(R.string.order_gps_dialog_message);
            ad.setTextVisible(true, R.color.color_333333, true, R.color.color_007AFF);

            ad.setLeftBtn("知道了", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ad.dismiss();
                    clearAD();
                }
            });

            ad.setRightBtn("前往设置", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // FLAG_ACTIVITY_NEW_TASK lets the settings screen start even when mContext is
                    // not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);

                    ad.dismiss();
                    clearAD();
                }
            });
        }


    }

    private void clearAD(){

        if(ad != null){

            ad = null;
        }
    }

    public boolean gpsEnable() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
