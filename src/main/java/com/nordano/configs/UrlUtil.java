/*
 * Base API URL, which the passenger.api system property can override.
 */
package com.nordano.configs;

/**
 * 地址工具类
 */
public class UrlUtil {
    public static final String URL = System.getProperty("passenger.api", "http://203.0.113.10:8488/passenger-api/");

}
