package com.nordano.neimenggaosuuser.bean;

/**
 * Global order and driver state held in static fields, shared across the whole process and lost
 * when it is killed.
 */
public class OrderData {

    public static int LR_ID;//订单ID
    public static String CT_NAME;//乘车人姓名
    public static String CT_ID;//乘车人ID
    public static String B_ID;//乘车人手机号
    /**
     * 1 means approval is required, 0 means submit directly.
     */
    public static int c_whetheraproval;//判断是否为审核（１为审核，0为不审核，直接提交即可）
    public static int d_id;//司机ID
    public static String d_name;//司机姓名
    public static String d_mobile;//司机电话号
    public static String d_code;//司机工号
    public static String c_id;//公司id
    public static String V_ID;//车牌号
    /**
     * 1 means grab orders, 0 means dispatched orders.
     */
    public static int d_workstatue;//1为抢单，0为派单
    public static boolean isconnect=true;//是否联网
    /**
     * Meaning of "1" differs by deployment, as the note says.
     */
    public static String O_VERSIONSFROM = "1";//版本，中心1为预约0为即时，普优1为即时2为预约
    public static String city;//城市
    public static boolean navigation = true;
}
