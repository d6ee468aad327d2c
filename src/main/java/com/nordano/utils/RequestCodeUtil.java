/*
 * Holds integer request codes in one place, each value distinct. The pairs 11/12, 21/22 and 31/32
 * share a tens digit and differ by 1 or 2 in the units.
 */
package com.nordano.utils;

public class RequestCodeUtil {
	//用车所选
	public static final int useinfo = 1 ;
	//预约车型上
	public static final int yueche_up = 11 ;
	//预约车型下
	public static final int yueche_down = 12 ;
	//接机车型上
	public static final int jieji_up = 21 ;
	//接机车型下
	public static final int jieji_down = 22 ;
	//送机车型上
	public static final int songji_up = 31 ;
	//送机车型下
	public static final int songji_down = 32 ;
	//用车分享车型
	public static final int serviceCompany = 91 ;
	//用车分享车型
	public static final int company = 6 ;
	//用车信息备注
	public static final int remark = 4 ;
	//用车类别--移动办公--》超过1000--》预算表
	public static final int reason = 5 ;
	//城市列表
	public static final int city = 7 ;
	// 标记点消息点击
	public static final int markClick = 81 ;
}
