package com.nordano.neimenggaosuuser.bean;

/**
 * 用户信息，存于 SP "userinfo"（SPUtils.getUser）。
 */
public class UseInfoBean {
}
