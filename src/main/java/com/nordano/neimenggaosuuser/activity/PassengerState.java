/*
 * Singleton that keeps the passenger login flag in preferences under "userLoginStatus", through
 * the application context. isLogin reports false when the key has never been written.
 */
package com.nordano.neimenggaosuuser.activity;

import com.nordano.neimenggaosuuser.collector.MyApplication;
import com.nordano.utils.SPUtils;

public class PassengerState {

    public static PassengerState sPassengerState = new PassengerState();

    private boolean isLogin = false;

    private PassengerState() {

    }

    public static PassengerState getInstance() {
        return sPassengerState;
    }

    public boolean isLogin() {
        // The contains check makes a missing key return false.
        if (SPUtils.contains(MyApplication.getInstance().getApplicationContext(), "userLoginStatus")) {
            return (boolean) SPUtils.get(MyApplication.getInstance().getApplicationContext(), "userLoginStatus", false);
        } else {
            return false;
        }
    }

    public void setLogin(boolean login) {
        SPUtils.put(MyApplication.getInstance().getApplicationContext(), "userLoginStatus", login);
    }
}
