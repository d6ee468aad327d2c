package com.nordano.neimenggaosuuser.bean;

/**
 * 我的贡献列表的一条（MyContributionAdapter 尚未绑定字段）。
 */
public class MyContributionBean {
}
