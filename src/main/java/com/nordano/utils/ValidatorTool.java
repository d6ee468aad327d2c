/*
 * Checks mainland mobile numbers with regexes. matches needs the whole string to fit, so
 * surrounding spaces fail.
 */
package com.nordano.utils;

/**
 * 手机号校验(大陆11位手机号)
 */
public class ValidatorTool {

    /**
     * 11位手机号：1开头，第二位3-9
     */
    public static boolean isPhoneNumberValid(String phone) {
        // 13800000000 passes; 12800000000 fails on its second digit.
        return phone.matches("1[3-9]\\d{9}");
    }

    /**
     * 手机号的前3位
     */
    public static boolean isPhoneNumberValidStart(String start) {
        return start.matches("1[3-9]\\d");
    }
}
