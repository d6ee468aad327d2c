/*
 * Holds string constants used as preference keys, each constant's value being identical to its own
 * name.
 */
package com.nordano.utils;

/**
 * SharedPreferencesUtil中使用到的key常量
 */
public class SharedPreferencesKeysUtil {
	
	
	public static  final String reason1="reason1";
	public static  final String reason2="reason2";
	public static  final String remark1="remark1";
	public static  final String remark2="remark2";
	public static final String adUrl="adUrl";
	public static final String userLoginStatus="userLoginStatus";
}
