/*
 * Collects shared string keys, each final one set to text equal to its field name, so code that
 * writes a value and code that reads it refer to one constant rather than repeating the literal.
 * servicephone is the one field that is neither final nor set to its own name, so any code can
 * reassign it.
 */
package com.nordano.utils;

public class IntentKeyUtil {
    /**
     * 传递数据实体类
     */
    public static  final String javaBean = "javaBean";
    /**
     * Changing a value changes the key for every sender and reader of the constant at once, while
     * renaming only the field leaves the key text as it is.
     */
    public static final String cityName = "cityName";

    /**
     * 记录用户是否是 公车还是私家车
     */
    public static final String isGongOrSi = "isGongOrSi";

    /**
     * 选择地址传递地址类型
     */
    public static final String chooseAddressType = "chooseAddressType";

    /**
     * 记录地址类型
     */
    public static final String addressInfo = "addressInfo";
    /**
     * 纬度
     */
    public static final String latitude = "latitude";
    /**
     * 经度
     */
    public static final String longitude = "longitude";

    /**
     * 使用人姓名
     */
    public static final String useVehcName = "useVehcName";
    /**
     * 使用人电话
     */
    public static final String useVehcPhone = "useVehcPhone";

    /**
     * 记录公司名
     */
    public static final String companyName = "companyName";

    public static final String remark = "remark";

    public static final String sendinterval = "sendinterval";
    public static final String waittime = "waittime";

    public static final String estimatedCostDetail = "estimatedCostDetail";

    public static final String orderType = "orderType";
    public static final String airPortInfo = "airPortInfo";
    public static final String orderno = "orderno";
    public static final String reason = "reason";
    public  static  final String reasonSubject = "reasonSubject";
    public static final String detailstype = "detailstype";

    public static final String guidePathList = "guidePathList";
    /**
     * A mutable static rather than a key: a value written anywhere in the process is seen by every
     * later reader of this field.
     */
    public static String servicephone = "";

    /**
     * 企业ID
     */
    public static final String companyID = "companyID";
}
