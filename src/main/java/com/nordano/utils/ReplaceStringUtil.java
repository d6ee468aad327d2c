/*
 * Masks personal text such as phone numbers, mail names and index ranges by replacing characters
 * with '*'. It also has helpers that strip whitespace, keep only digits, and test for "null"
 * spellings. Both range maskers first remove whitespace and then work on the compacted string.
 */
package com.nordano.utils;

import android.text.TextUtils;

/**
 * 暗码工具类
 *
 */
public class ReplaceStringUtil {
	private static String TAG = ReplaceStringUtil.class.getSimpleName();

	//手机号暗码替换
	public static String replacePhoneNumber(String content){
		// Both null and empty input give "".
		if(TextUtils.isEmpty(content)){
			content = "";
		}else{
			// The first 3+4+4 digit run has its middle four digits hidden, so "13812345678"
			// becomes "138****5678".
			content = content.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
		}
		return content;
	}
	/**mail暗码替换
	 * @param str
	 * @return
	 */
	public static String replaceMail(String str){
		String newStr = "";
		if (TextUtils.isEmpty(str)) {
			newStr = "";
		}else {
			newStr = str.replaceAll("(\\w?)(\\w+)(\\w)(@\\w+\\.[a-z]+(\\.[a-z]+)?)", "$1****$3$4");
		}
		return newStr;
	}
	
	/**截取字符串(两边截取，中间暗码*替换)**/
	//给开始出的数字
	public static String replaceString(String str,int startIndex,int endIndex){
		

		// length() runs before the emptiness check, so null input throws here even though LogUtil
		// prints nothing.
		LogUtil.e(TAG, "截取前的字符串:" + str + "。长度 ： " + str.length());
		
		// Indices count characters after whitespace is removed, so "138 1234 5678" is masked as
		// "13812345678".
		str = ReplaceStringUtil.replaceSpaceStr(str);
		

		LogUtil.e(TAG, "截取前去空格处理的字符串:" + str + "。长度 ： " + str.length());
		
		
		//为空的话返回空字符串
		if (TextUtils.isEmpty(str)) {
			str = "";
		}
		else {
			//如果开始位置不在字符串范围内，则不处理，直接返回原来的字符串
			if (startIndex > str.length())
			{
			}
			else{
				// A start past the end skips masking and returns the compacted string. Otherwise
				// both indices are clamped into 0 to length.
				if(startIndex < 0)
					startIndex = 0;
				//如果结束位置在字符串外，则等于长度
				if (endIndex > str.length()) 
					endIndex = str.length();
				if(endIndex < 0)
					endIndex = 0;
				
				
				if (str.length() < 1 ) {
				}else{
					String preStr = str.substring(0, startIndex);
					StringBuffer tailStr = new StringBuffer();
					// The loop count reduces to endIndex minus startIndex. For "13812345678" with
					// start 3 and end 7, four stars give "138****5678".
					for (int i = 0; i < (str.length() - startIndex - (str.length() - endIndex)); i++) {
						tailStr.append("*");
					}
					str = preStr + tailStr + str.subSequence(endIndex, str.length());

					LogUtil.e(TAG, "截取后替换**的字符串:" + str + "。长度 ： " + str.length());
				}
			}
		}
		return str;
	}
	//截取取字符串替换开始后几位为 *替换处理
	/***
	 * @param str
	 * @param startIndex
	 * @return 截取取字符串替换开始后几位为 *替换处理
	 * 开始为出的数字
	 */
	public static String replaceString2(String str,int startIndex){
		

		LogUtil.e(TAG, "截取前的字符串:" + str + "。长度 ： " + str.length());
		
		str = ReplaceStringUtil.replaceSpaceStr(str);
		

		LogUtil.e(TAG, "截取前去空格处理的字符串:" + str + "。长度 ： " + str.length());
		
		
		//为空的话返回空字符串
		if (TextUtils.isEmpty(str)) {
			str = "";
		}
		else {
			//如果开始位置不在字符串范围内，则不处理，直接返回原来的字符串
			if (startIndex > str.length())
			{
			}
			else{
				// Everything from startIndex to the end is starred, so "13812345678" with start 7
				// gives "1381234****".
				if(startIndex < 0)
					startIndex = 0;
				
				if (str.length() < 1 ) {
				}else{
					String preStr = str.substring(0, startIndex);
					StringBuffer tailStr = new StringBuffer();
					for (int i = 0; i < (str.length() - startIndex); i++) {
						tailStr.append("*");
					}
					str = preStr + tailStr ;

					LogUtil.e(TAG, "截取后替换**的字符串: " + str + "。长度 ： " + str.length());
				}
			}
		}
		return str;
	}
	
    //截取驾驶员第一个字
	public static String replaceshifu(String str){
		String newStr = "";
		if (TextUtils.isEmpty(str)) {
			newStr = "";
		}else {
			StringBuilder builder = new StringBuilder(10);
			// Only the first UTF-16 character is kept, followed by the fixed suffix, so "ABC"
			// gives "A" plus that suffix.
			newStr = builder.append(str.substring(0,1)).append("师傅").toString();
			
			
		}
		return newStr;
	}
	 /**
     * 替换字符串中的空格
     */
    public static String replaceSpaceStr(String phone) {
    	// Every whitespace run is removed, and null input throws.
    	phone=phone.replaceAll("\\s{1,}", "");
        return phone;
    }
    //去空格和非数字
    public static String replaceSpaceStr2(String phone) {
    	StringBuffer strB = new StringBuffer();
    	String str = "" ;
    	 if(TextUtils.isEmpty(phone)){
    		 str = "";
    	 }else{
    		 int strLang = phone.length();
    		 for (int i = 0; i < strLang; i++) {
    			 //截取指定位置的数字
				String subStr = phone.substring(i, i+1);
				// Each character is tested on its own, and only those that
				// CharUpperLowerChange.isNumeric accepts are kept.
				boolean isNumberBoo = CharUpperLowerChange.isNumeric(subStr);
				if (isNumberBoo) {
					strB.append(subStr);
				}
			}

    		 str = strB.toString();
    	 }
    	
        return str;
    }
    //字符串非空且不是null字样时返回true
    public static boolean isNotNull(String inputStr) {
		if(!TextUtils.isEmpty(inputStr)){
			// Matching ignores case and includes the full-width bracket form. Empty input also
			// returns false.
			if (inputStr.equalsIgnoreCase("(null)")||inputStr.equalsIgnoreCase("（null）")||inputStr.equalsIgnoreCase("(NULL)")||inputStr.equalsIgnoreCase("（NULL）")||
					inputStr.equalsIgnoreCase("null")||inputStr.equalsIgnoreCase("NULL")||inputStr.equalsIgnoreCase("<null>")) {
			return false;
		}else{
			return true;
		}
			
		}else{
			
			return false;
		}
	}

}
