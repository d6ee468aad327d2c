/*
 * Holds shared string constants that name actions, so every user refers to the same literal value.
 */
package com.nordano.utils;

public class Actions {

    // 部门
    public static final String DEPARTMENT_ACTION = "departmentBtn";

    // 取消供车 action
    public static final String CANCEL_PLAN_ACTION = "cancelPlan";

    // 延时订单 action
    public static final String DELAY_PLAN_ACTION = "delayPlan";

    // 遮罩 action
    public static final String MENGBAN_ACTION = "mengBan";
    // 解绑设备 action
    public static final String UNBIND_DEVICE_ACTION = "unBindDevice";

    public static final String MESSAGECOUNT_ACTION = "messageCount";
}
