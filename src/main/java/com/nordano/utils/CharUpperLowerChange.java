/*
 * Checks one input character against a class of allowed characters.
 */
package com.nordano.utils;

/**
 * 输入字符检查，参数为单个字符
 */
public class CharUpperLowerChange {

    /**
     * 搜索框可输入：汉字、字母、数字
     */
    public static boolean isSearchAble(String str) {
        // matches needs the whole string to fit, so any string longer than one character returns
        // false.
        return str.matches("[\\u4e00-\\u9fa5a-zA-Z0-9]");
    }

    /**
     * 密码可输入：字母、数字
     */
    public static boolean isSearchAble4(String str) {
        return str.matches("[a-zA-Z0-9]");
    }

    /**
     * 数字
     */
    public static boolean isNumeric(String str) {
        return str.matches("[0-9]");
    }
}
