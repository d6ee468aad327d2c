/*
 * Holds app-wide constants: the download file and local data names, plus the SMS, login-type, role
 * and sex codes sent as strings. It also holds mutable static flags for the update dialog and
 * silent login. The speech toggle is persisted through SPUtils under the key speechState, and the
 * two static methods read and write it.
 */
package com.nordano.configs;

import android.content.Context;

import com.nordano.utils.SPUtils;

/**
 * desc: 配置
 */
public class Configs {
	// 声明开始位置
	public static final int PHONE_START_INDEX = 0;
	// 声明结束位置
	public static final int PHONE_END_INDEX = 3;

	// 下载的app名字
	public static final String DOWNLOAD_APK_NAME = "gaosuzhuancheuser.apk";
	// 本地存储的数据名字
	public static final String LOCAL_DATA_NAME = "gaosuzhuanche_user_data";
	// 是否要提示更新
	public static boolean IsShowUpdateDialog = true;
	public static final String DOWNLOAD_PACKAGE_NAME = "GaoSuZhuanCheUser";
	// 短信类型
	public static final String SMS_LOGIN = "0";
	public static final String SMS_PERSONAL = "1";
	public static final String SMS_ORGANIZATION = "0";
	public static final String SMS_REGISTER = "2";

	// 登录方式（1密码登录，2验证码登录）
	public static final String LOGIN_TYPE_PASSWORD = "1";
	public static final String LOGIN_TYPE_VERIFICATIONCODE = "2";

	// 登录角色（0公司1个人）
	public static final String ORGANIZATION = "0";
	public static final String PERSONAL = "1";

	// 性别（0男1女）
	public static final String SEX_MAIN = "0";
	public static final String SEX_WOMAIN = "1";

	public static final String SMS_MODE = "1";
	// 是否自动登录
	public static boolean isSilentLogin = false;

	// 获取语音的状态
	public static boolean getSpeechState(Context context) {
		// Passes true as the fallback value and casts the result to Boolean, so the value stored
		// under speechState must be a boolean.
		return (Boolean) SPUtils.get(context, "speechState", true);
	}

	// 保存语音控制状态
	public static void setSpeechState(Context context, boolean state) {
		SPUtils.put(context, "speechState", state);
	}
	public static String APP_ID="";


}
